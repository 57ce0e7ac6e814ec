/*
 * Opens the favor dialog for one news item on long press, reusing the dialog stored on the
 * fragment and giving it the item's news each time.
 */
package app.model.reaction

import android.view.View

import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.base.NewsVideoListFragment
import com.gallatra.android.novanews.ui.dialog.FavorNewsDialogFragment
import com.gallatra.android.novanews.ui.me.favor.FavorVideoFragment

class FavorLongClickListener(
    private val fragment: NewsVideoListFragment,
    private val item: NewsModel.CommonNewsItem
) : View.OnLongClickListener {
    override fun onLongClick(p0: View?): Boolean {
        if (fragment.favorDialog == null) {
            fragment.favorDialog = FavorNewsDialogFragment()
        }
        // The fragment must be a FavorVideoFragment for the cast below, and the dialog is shown
        // only while that fragment has an activity.
        fragment.favorDialog?.news = item.news
        (fragment as FavorVideoFragment).activity?.let {
            fragment.favorDialog?.show(it.supportFragmentManager)
        }
        return true
    }
}
