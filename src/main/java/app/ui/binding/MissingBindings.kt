package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gallatra.android.novanews.R
import databinding.FragmentEarthquakeBinding

// Bindings that the pending screens and their listeners name and nothing else defines.

/** The earthquake list under pull to refresh, as its poll callback reads it. */
typealias ListBinding = FragmentEarthquakeBinding

val FragmentEarthquakeBinding.refreshLayout get() = swipeRefresh

/** The inflated empty-state stub of a list: its root and icon (LazyBindingSupplier builds it). */
class EmptyContentBinding(val rootView: ConstraintLayout, val emptyIcon: AppCompatImageView) : InflatedBinding(rootView)

/** item_comment_more_hint: the row that opens more of a comment's replies. */
class CommentMoreHintBinding(root: View) : InflatedBinding(root) {
    companion object {
        @JvmStatic
        fun bind(view: View) = CommentMoreHintBinding(view)

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            CommentMoreHintBinding(inflateLayout(inflater, R.layout.item_comment_more_hint, parent, attach))
    }
}

/** A screen's root, padded by the system bars' insets. */
class RootLayoutBinding(root: View) : InflatedBinding(root)

/** A view whose first measured height is pinned (ViewHeightSyncListener). */
class HeightSyncBinding(root: View, val heightSyncView: View) : InflatedBinding(root)

/** The small news row of the election feed, which ElectionDiscussHolder binds. */
typealias ItemSmallNewsBinding = ElectionDiscussBinding

/** activity_about, as the callback dispatcher reads it. */
typealias ActivityAboutBinding = AboutBinding
