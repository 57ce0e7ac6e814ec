/*
 * Opens the news detail screen for a tapped item in UserReactionAndPostFragment, choosing the
 * navigator entry point by targetUserId, or shows a toast when no item was loaded.
 */
package app.mycontent.detail

import app.news.detail.NewsNavigator
import app.util2.ViewUtils
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment

class NewsOpenClickHandler(
    private val fragment: UserReactionAndPostFragment
) : (Int?, News?) -> Unit {
    
    /**
     * The action code is ignored, so any null item gets the generic loading-failed toast, while
     * newsId 0 does nothing.
     */
    override fun invoke(action: Int?, news: News?) {
        when {
            news == null -> {
                ViewUtils.showToast(StringRes.App_Content_loadingfailed)
            }
            news.newsId == 0L -> {

            }
            // Both navigator calls receive objType, id and newsId; only a targetUserId of 0 uses
            // openNewsDetail.
            fragment.targetUserId == 0L -> {
                NewsNavigator.openNewsDetail(
                    fragment.requireActivity(),
                    news.objType,
                    news.id,
                    news.newsId
                )
            }
            else -> {
                NewsNavigator.openNewsDetailFrom(fragment.requireActivity(),
                    news.objType, news.id, news.newsId)
            }
        }
    }
}
