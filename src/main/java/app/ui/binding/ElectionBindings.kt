/*
 * Holds the views of one candidate row so callers can fill them. Each property is looked up once,
 * in declaration order, while the constructor runs. The companion's inflate builds the layout
 * through inflateLayout and passes its root to that constructor.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gallatra.android.novanews.R

/** item_election_condidate: a candidate's avatar in its party's border, the name and the follow button. */
class ElectionCandidateBinding(root: View) : InflatedBinding(root) {
    val rootView: View get() = root
    val avatar: com.google.android.material.imageview.ShapeableImageView = find(R.id.avatar)
    val boarder: com.google.android.material.imageview.ShapeableImageView = find(R.id.boarder)
    val name: TextView = find(R.id.name)
    val actonFollow: View = find(R.id.acton_follow)
    val followStatus: TextView = find(R.id.follow_status)

    companion object {
        // @JvmStatic lets Java call inflate directly on the class instead of through Companion.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ElectionCandidateBinding =
            ElectionCandidateBinding(inflateLayout(inflater, R.layout.item_election_condidate, parent, attach))
    }
}
