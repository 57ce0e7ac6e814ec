/*
 * Routes a tap on an item in UserReactionAndPostFragment. Failed loads show a toast, video items
 * open VideoDetailActivity, and all other items open the news detail screen with the whole News
 * object. The source label depends on targetUserId.
 */
package app.mycontent.detail

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import com.gallatra.android.novanews.ui.video.VideoDetailActivity
import app.news.detail.NewsNavigator
import app.util2.ViewUtils
import com.gallatra.android.novanews.R.string as StringRes

/**
 * Implements the (Int?, News?) -> Unit function type, so an instance can be passed wherever that
 * callback is expected.
 */
class NewsItemClickHandler(
    private val fragment: UserReactionAndPostFragment
) : (Int?, News?) -> Unit {
    
    override fun invoke(action: Int?, news: News?) {
        when {
            news == null -> {
                // -5007 means the short has been removed
                if (action == -5007) {
                    ViewUtils.showToast(StringRes.App_RemovedShorts)
                } else {
                    ViewUtils.showToast(StringRes.App_Content_loadingfailed)
                }

            }
            // An item with newsId 0 is ignored without any feedback, and this check sits before
            // the type branches so none of them navigate with that id.
            news.newsId == 0L -> {
            }
            news.objType == ObjTypeEnum.Video.type -> {
                // A targetUserId of 0 selects the Me_Reaction source label and any other value
                // selects UserProfile; the same rule is repeated for non-video items below.
                if (fragment.targetUserId == 0L) {
                    VideoDetailActivity.start(
                        fragment.requireActivity(),
                        "Me_Reaction",
                        news.newsId
                    )
                } else {
                    VideoDetailActivity.start(
                        fragment.requireActivity(),
                        "UserProfile",
                        news.newsId
                    )
                }
            }
            else -> {
                val sourceScreen = if (fragment.targetUserId == 0L) "Me_Reaction" else "UserProfile"
                NewsNavigator.openNewsDetail(
                    fragment.requireActivity(),
                    news,
                    sourceScreen
                )
            }
        }
    }
}
