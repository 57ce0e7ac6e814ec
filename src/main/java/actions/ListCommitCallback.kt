package actions

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.gallatra.android.novanews.R

/**
 * The commit callback of a news list's submitList (kind 1 the election discussion, kind 2 the
 * subject news and the wanted list): a list that came from a pull-to-refresh is shown again from its top.
 */
class ListCommitCallback(val refreshState: Boolean, val fragment: Fragment, val kind: Int) : Runnable {
    override fun run() {
        if (refreshState) fragment.view?.findViewById<RecyclerView>(R.id.recycler_view)?.scrollToPosition(0)
    }
}
