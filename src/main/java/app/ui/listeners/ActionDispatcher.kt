/*
 * Routes one callback argument to one of eleven behaviours, chosen by `kind`, using the `owner`
 * and `payload` captured when the dispatcher was built. Each branch casts `owner`, `payload` and
 * the argument to the types it expects, so the creator must pair each `kind` with matching objects
 * or the call throws ClassCastException. The behaviours include forwarding list clicks, toggling
 * an album list, opening user content, building a recommendation request, resolving a notification
 * bitmap, changing a follow state, inserting notices and delivering a selected city. Only branch 5
 * returns a result; every other branch returns Unit.
 */
package app.ui.listeners

import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.sqlite.SQLiteConnection
import app.util2.EventTracker
import api.NewsApi
import app.adapter.paragraph.RelatedAiNewsAdapter
import app.cardnews.CardNewsImageAdapter
import app.home.MediaFollowViewModel
import app.db.dao.NoticeDaoImpl
import app.model.reaction.ClickAction
import app.mycontent.detail.NewsOpenClickHandler
import app.notification.NotificationHelper
import com.gallatra.android.novanews.model.ext.PushNotifyHandler as BitmapCallback2
import app.ui.binding.ActivitySelectPicBinding
import app.ui.callbacks.CallbackDispatcher2
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.req.PopRecommendType
import com.gallatra.android.novanews.network.rsp.comment.Comment
import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity
import com.gallatra.android.novanews.ui.splash.NewGuideCountryActivity
import kotlinx.coroutines.launch

/**
 * `kind` selects the branch, and `owner` and `payload` are stored untyped, so their meaning
 * depends entirely on `kind`.
 */
class ActionDispatcher(
    val kind: Int,
    val owner: Any?,
    val payload: Any?,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Any `kind` outside 0 to 9 falls through to the city branch at the end.
        when (kind) {
            0 -> (owner as CommentViewHolder).clickListener.invoke(p1 as View, payload as Comment, ClickAction.CLICK_COMMENT_MENU)
            1 -> {
                val listAlbum = (owner as ActivitySelectPicBinding).listAlbum
                val visibility = listAlbum.visibility
                val activity = payload as SelectPicActivity
                // Any state other than VISIBLE, whether INVISIBLE or GONE, counts as hidden, so
                // the click always flips the list to the opposite state.
                if (visibility == View.VISIBLE) {
                    activity.showAlbumList(false)
                } else {
                    activity.showAlbumList(true)
                }
            }
            2 -> {
                val onImageClick = (owner as CardNewsImageAdapter).onImageClick
                val holder = payload as CardNewsImageAdapter.PhotoViewHolder
                // The item and index are read from the holder when the click happens, so a rebound
                // holder reports its current image rather than the one it had when the dispatcher
                // was created.
                onImageClick.invoke(holder.imageItem, holder.imageIndex)
            }
            3 -> {
                val country = (owner as NewGuideCountryActivity.CountryAdapter.CountryViewHolder.CountryPickerHolder).country
                // A holder with no country ignores the click.
                if (country != null) {
                    NewGuideCountryActivity.selectCountry(payload as NewGuideCountryActivity, country)
                }
            }
            4 -> {
                val holder = owner as UserReactionAndPostFragment.UserContentHolder
                val userContent = holder.userContent
                val fragment = payload as UserReactionAndPostFragment
                // `userContent` takes priority over `news`; if both are null, nothing happens.
                if (userContent != null) {
                    UserReactionAndPostFragment.openUserContent(fragment, userContent, UserReactionAndPostFragment.ClickTarget.ROOT)
                } else {
                    val news = holder.news
                    if (news != null) {
                        val handler = NewsOpenClickHandler(fragment)
                        val objType = news.objType
                        // Only Post and Discuss types open a detail page, and any other `objType`
                        // is ignored. A missing inner content passes id 0L.
                        if (objType == ObjTypeEnum.Post.type) {
                            fragment.openPostDetail(news.realPostContent?.newsId ?: 0L, true, handler)
                        } else if (objType == ObjTypeEnum.Discuss.type) {
                            fragment.openElectionDetail(news.realElectionContent?.newsId ?: 0L, true, handler)
                        }
                    }
                }
            }
            5 -> {
                val api = p1 as NewsApi
                val news = owner as News?
                val list = payload as List<*>?
                // Recommendations for the feed when there is no news, else for that news' detail page
                val flow = if (news == null) {
                    // For the feed scene with a null list, the map holds only "scene";
                    // "filter_news_list" is added only when a list was supplied.
                    val map = HashMap<String, Any>()
                    map["scene"] = PopRecommendType.FORYOU.type
                    if (list != null) {
                        map["filter_news_list"] = list
                    }
                    api.getPopupRecommendNewsV2(map)
                } else {
                    // The detail scene also sends the news id, category and obj_type, so the
                    // recommendation request is tied to that news item.
                    val map = HashMap<String, Any>()
                    map["scene"] = PopRecommendType.NEW_DETAIL.type
                    map["news_id"] = news.newsId
                    map["category_id"] = news.categoryId
                    if (list != null) {
                        map["filter_news_list"] = list
                    }
                    map["obj_type"] = news.objType
                    api.getPopupRecommendNewsV2(map)
                }
                // Returning here skips the Unit return below, which makes this the only branch
                // whose result is the API call's return value.
                return flow
            }
            6 -> {
                val bitmap = p1 as Bitmap?
                val callback = payload as BitmapCallback2
                // With no bitmap, the sender's avatar is loaded by `userId` and `fromUserName`,
                // and the result goes to the same callback through a CallbackDispatcher2; a
                // non-null bitmap is delivered directly.
                if (bitmap == null) {
                    val push = owner as FcmPush
                    NotificationHelper.loadUserAvatar(push.userId, push.fromUserName, CallbackDispatcher2(callback, 14))
                } else {
                    callback.invoke(bitmap)
                }
            }
            7 -> {
                // Reading `value` initialises the lazy view model if it has not been created yet.
                val viewModel = (owner as MediaHomeActivity).viewModelLazy.value as MediaFollowViewModel
                val media = payload as NewsMediaV2
                // The media's current `followStatus` is passed in, so the view model decides the
                // new state from it.
                viewModel.changeFollowStatus(media, media.followStatus, 5)
            }
            // Writes the payload list through the DAO's insertion adapter on the connection passed
            // as the argument.
            8 -> (owner as NoticeDaoImpl).insertionAdapter.insert(p1 as SQLiteConnection, payload as List<Nothing>)
            9 -> {
                val view = p1 as View
                // The event is logged before the click is forwarded, so it is recorded even if the
                // listener throws.
                EventTracker.logEvent("AI_NewsDetail_Click")
                (owner as RelatedAiNewsAdapter.RelatedAiNewsViewHolder).clickListener.invoke(view, payload as News, ClickAction.CLICK_RELATE_AI_NEWS)
            }
            else -> {
                val city = p1 as City
                val onCitySelected = payload as (City) -> Unit
                (owner as LocationGuideActivity).lifecycleScope.launch {
                    onCitySelected(city)
                }
            }
        }

        // Reached by every branch except 5.
        return Unit
    }

}
