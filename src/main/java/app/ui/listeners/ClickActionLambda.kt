/*
 * Turns one reusable function object into many different callbacks, chosen by actionId: view
 * clicks, API request builders, database inserts and a push-image step. owner and payload are
 * fixed when the object is built, and each branch casts them to the types it expects. p1 is the
 * argument supplied at call time: a View for clicks, a NewsApi for requests, an SQLite connection
 * for inserts, or a nullable Bitmap for the push case. The request branches return the API call's
 * result, and every other branch returns Unit. Pairing an actionId with the wrong owner or payload
 * fails with a ClassCastException at the first cast.
 */
package app.ui.listeners

import app.util2.EventTracker
import app.util2.PreferenceStore
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import api.NewsApi
import api.UserCenter
import app.actions.ActionLambda
import app.adapter.CommentAdapter
import app.adapter.PreferenceCheckAdapter
import app.adapter.holder.ArticleViewHolder
import app.callbacks.InterestSelectListener
import androidx.sqlite.SQLiteConnection as DbConnection
import app.db.dao.ElectionScheduleDao_Impl
import app.db.dao.HeadlinesNewsDaoImpl
import app.db.dao.PushConfigDao_Impl
import app.db.dao.SearchVideoNewsDaoImpl
import app.home.click.ElectionPostViewModel
import json.GsonProvider
import app.locale.LocaleManager
import app.model.reaction.ClickAction
import app.notice.NoticeViewHolder
import app.notification.NotificationHelper
import app.popup.MostCommentPop
import app.push.notify.PushNotifyLambda
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.actions.NewsLastParagraphViewHolder
import app.ui.binding.BannerBinding
import app.ui.binding.CategoryListBinding
import app.util.ContextUtils
import com.gallatra.android.novanews.model.DockEmojiEnum
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.Notice
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.model.PushNews
import com.gallatra.android.novanews.model.election.ElectionSchedule
import com.gallatra.android.novanews.model.reading.ReadingActivityBean
import com.gallatra.android.novanews.network.rsp.CategoryName
import com.gallatra.android.novanews.network.rsp.NewsCategory
import com.gallatra.android.novanews.network.rsp.NewsTopCategory
import com.gallatra.android.novanews.network.rsp.comment.Comment
import com.gallatra.android.novanews.ui.home.video.HomeVideoFragment
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import com.gallatra.android.novanews.ui.settings.PreferenceSettingsActivity
import com.gallatra.android.novanews.ui.task.reading.HistoryTaskRankingListActivity
import com.gallatra.android.novanews.ui.topic.TopicFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Shared handler for several click, request and database callbacks, selected by [actionId].
 */
@Suppress(
    "UNCHECKED_CAST",
    "DEPRECATION",
    "USELESS_CAST",
    "CAST_NEVER_SUCCEEDS",
)
/**
 * owner and payload mean something different in every branch. Their types are checked only by the
 * casts inside invoke, never when the object is constructed.
 */
class ClickActionLambda(
    val actionId: Int,
    val owner: Any?,
    val payload: Any?,
) : Function1<Any?, Any?> {
    /**
     * The branches cover ids 0 through 15, and any other id, negative ones included, falls through
     * to the else branch. The casts are unchecked at compile time, so a mismatched argument throws
     * here rather than being ignored.
     */
    override fun invoke(p1: Any?): Any? {
        when (actionId) {
            0 -> {
                val view = p1 as View
                val holder = owner as CommentViewHolder
                // A color of 0 is fully transparent, and a resource id of 0 removes the background
                // drawable. Both are cleared before the click is forwarded to the holder's
                // listener.
                holder.binding.likeView.binding?.actionMenu?.setBackgroundColor(0)
                holder.binding.likeView.binding?.actionComment?.setBackgroundResource(0)
                holder.clickListener(view, payload as Comment, ClickAction.CLICK_COMMENT)
                return Unit
            }
            1 -> {
                val view = p1 as View
                val news = owner as News
                val binding = payload as NewsLastParagraphViewHolder
                // When the thumbs reaction is already set and isReAction is true, the bounce
                // animation is skipped. Both paths still pass THUMBS to onReactionClick, so the
                // holder decides what the click means.
                if (news.isLiked == DockEmojiEnum.THUMBS.type && news.isReAction) {
                    binding.onReactionClick(DockEmojiEnum.THUMBS, news)
                    return Unit
                }
                val ivEmoji = binding.binding.ivLike
                val tvEmoji = binding.binding.labelLike
                NewsLastParagraphViewHolder.playBounceAnimation(ivEmoji, tvEmoji)
                binding.onReactionClick(DockEmojiEnum.THUMBS, news)
                return Unit
            }
            2 -> {
                // Builds the category-preference screen from the fetched categories. It marks the
                // user's subscriptions, builds the pinned list for the current top category and
                // groups the remaining categories under cached top categories.
                val categories = p1 as List<NewsCategory>
                var tempValue = ""
                val temp = ArrayList<NewsTopCategory>()
                try {
                    // The cache stores one JSON string per index, keyed by the base key with the
                    // index appended, and stores the count under the index key. For example, a
                    // count of 2 reads the keys ending in v20 and v21, and empty strings are
                    // skipped.
                    val size = PreferenceStore.getInt("key_cache_news_media_category_top_list_v2_array_index")
                    for (i in 0 until size) {
                        tempValue = PreferenceStore.getString("key_cache_news_media_category_top_list_v2" + i) ?: ""
                        if (!TextUtils.isEmpty(tempValue)) {
                            val entity = GsonProvider.getGson().fromJson<NewsTopCategory>(tempValue, object : TypeToken<NewsTopCategory>() {}.type)
                            temp.add(entity)
                        }
                    }
                } catch (th: Throwable) {
                    // Report the unreadable cache and clear it
                    try {
                        // If a read or parse fails, temp keeps the entries already parsed. The raw
                        // string that was being read and the current user are reported, then every
                        // indexed key and the count are removed so the next read starts empty.
                        val crashlytics = FirebaseCrashlytics.getInstance()
                        crashlytics.setCustomKey("User", UserCenter.getCurrentUser()?.toString() ?: "")
                        FirebaseCrashlytics.getInstance().setCustomKey("Data", "MMKV getArray key key_cache_news_media_category_top_list_v2, tempValue " + tempValue + ", class " + NewsTopCategory::class)
                        FirebaseCrashlytics.getInstance().recordException(th)
                        val mmkv = MMKV.defaultMMKV()
                        // This concatenation gives the same count key that was read above, so the
                        // deletion loop covers exactly the indexes that were written.
                        val keyArrySize = PreferenceStore.getInt("key_cache_news_media_category_top_list_v2" + "_array_index")
                        for (i in 0 until keyArrySize) {
                            mmkv.removeValueForKey("key_cache_news_media_category_top_list_v2" + i)
                        }
                        mmkv.removeValueForKey("key_cache_news_media_category_top_list_v2" + "_array_index")
                    } catch (e: Exception) {
                        // Errors thrown while reporting or deleting are swallowed, so the screen
                        // is still built from whatever temp holds.
                        e.toString()
                    }
                }
                val filteredCategories = ArrayList<NewsCategory>()
                val iterator2 = categories.iterator()
                while (iterator2.hasNext()) {
                    val category = iterator2.next()
                    // Every category is kept except the one with id 1801.
                    if (category.id != 1801) {
                        filteredCategories.add(category)
                    }
                }
                val activity = owner as PreferenceSettingsActivity
                // The filtered list is stored first because every later loop reads
                // activity.categoryList rather than the local list.
                activity.categoryList = filteredCategories
                // This is the activity's own list, so the adds below change the activity's state
                // directly.
                val selectedCategories = activity.checkedCategories
                // payload holds the subscribed category ids as Numbers, converted with toInt. When
                // it is null, no category is marked and nothing is selected.
                val userCategories = payload as ArrayList<Number>?
                if (userCategories != null) {
                    val iterator4 = userCategories.iterator()
                    while (iterator4.hasNext()) {
                        val categoryId = iterator4.next().toInt()
                        val iterator5 = activity.categoryList.iterator()
                        // Each id marks only the first category with that id and appends it, so
                        // selectedCategories follows the order of the user's ids. An id with no
                        // match is ignored, and a repeated id adds the same category twice.
                        while (true) {
                            if (iterator5.hasNext()) {
                                val category = iterator5.next()
                                if (categoryId == category.id) {
                                    category.isCheck = true
                                    selectedCategories.add(category)
                                    break
                                }
                            } else {
                                break
                            }
                        }
                    }
                }
                // These copies are taken after the loop above has set isCheck, so each one is made
                // from an already-marked category.
                val originalCopies = ArrayList<NewsCategory>(activity.categoryList.size)
                val iterator7 = activity.categoryList.iterator()
                while (iterator7.hasNext()) {
                    val category = iterator7.next()
                    originalCopies.add(category.deepCopy())
                }
                activity.originalCategories = originalCopies
                // Every pinned entry uses ids 0, 0 with isCheck true, in this order: For you, Top
                // News, an optional trend entry, at most one locale entry, Latest, then the
                // selected categories.
                val topCategoryList = ArrayList<NewsCategory>()
                val customForyou = ArrayList<CategoryName>()
                customForyou.add(CategoryName("default", activity.getString(StringRes.App_Home_Foryou)))
                val foryou = NewsCategory(0, 0, customForyou)
                foryou.isCheck = true
                topCategoryList.add(foryou)
                val customTopList = ArrayList<CategoryName>()
                customTopList.add(CategoryName("default", activity.getString(StringRes.App_Top_News)))
                val headlines = NewsCategory(0, 0, customTopList)
                headlines.isCheck = true
                topCategoryList.add(headlines)
                var trendCheck = false
                try {
                    // If reading the flag throws, trendCheck stays false and the trend entry is
                    // left out.
                    trendCheck = MMKV.defaultMMKV().decodeBool("mmkv_key_google_trend_check", false)
                } catch (e2: Exception) {
                    e2.toString()
                }
                if (trendCheck) {
                    val customTrendList = ArrayList<CategoryName>()
                    customTrendList.add(CategoryName("default", activity.getString(StringRes.App_News_Trend)))
                    val trendCategory = NewsCategory(0, 0, customTrendList)
                    trendCategory.isCheck = true
                    topCategoryList.add(trendCategory)
                }
                // Locale.US.getLanguage() is "en", so the upload locales "en", "jp", "kr" and
                // "pt_br" each add one entry, and other locales add none. For example, "en" with
                // the trend flag on gives For you, Top News, Trend, Safety Warning, Latest, then
                // the selections.
                val uploadLocal = LocaleManager.getCurrentLanguage().uploadLocal
                if (uploadLocal == Locale.US.getLanguage()) {
                    val customList5 = ArrayList<CategoryName>()
                    customList5.add(CategoryName("default", activity.getString(StringRes.App_US_SafetyWarning)))
                    val safetyWarning = NewsCategory(0, 0, customList5)
                    safetyWarning.isCheck = true
                    topCategoryList.add(safetyWarning)
                } else if (uploadLocal == "jp") {
                    val customList6 = ArrayList<CategoryName>()
                    customList6.add(CategoryName("default", activity.getString(StringRes.App_JP_Earthquake)))
                    val earthquake = NewsCategory(0, 0, customList6)
                    earthquake.isCheck = true
                    topCategoryList.add(earthquake)
                } else if (uploadLocal == "kr") {
                    val customList7 = ArrayList<CategoryName>()
                    customList7.add(CategoryName("default", activity.getString(StringRes.App_KR_CardNews)))
                    val cardNews = NewsCategory(0, 0, customList7)
                    cardNews.isCheck = true
                    topCategoryList.add(cardNews)
                } else if (uploadLocal == "pt_br") {
                    val customList8 = ArrayList<CategoryName>()
                    customList8.add(CategoryName("default", activity.getString(StringRes.App_BR_Lottery)))
                    val lottery = NewsCategory(0, 0, customList8)
                    lottery.isCheck = true
                    topCategoryList.add(lottery)
                }
                val customList9 = ArrayList<CategoryName>()
                customList9.add(CategoryName("default", activity.getString(StringRes.App_Home_Latest)))
                val latest = NewsCategory(0, 0, customList9)
                latest.isCheck = true
                topCategoryList.add(latest)
                topCategoryList.addAll(selectedCategories)
                val map = activity.categoryMap
                // The map is keyed by top category. The current top category holds the pinned and
                // subscribed list, and the other keys are filled from the cache below.
                map.put(activity.currentTopCategory, topCategoryList)
                // These are the categories left unchecked after marking, and they become the
                // grouped choices shown under the other top categories.
                val unsubscribedCategories = ArrayList<NewsCategory>()
                val iterator10 = activity.categoryList.iterator()
                while (iterator10.hasNext()) {
                    val category = iterator10.next()
                    if (!category.isCheck) {
                        unsubscribedCategories.add(category)
                    }
                }
                // Group the remaining categories under their top category
                val iterator11 = unsubscribedCategories.iterator()
                while (iterator11.hasNext()) {
                    val category = iterator11.next()
                    val iterator12 = temp.iterator()
                    while (true) {
                        if (iterator12.hasNext()) {
                            val topCategory = iterator12.next()
                            // Each category joins the first cached top category with the same
                            // categoryTopId, and the bucket is created on the first hit. With no
                            // match, or with an empty cache, the category appears in no group.
                            if (category.categoryTopId == topCategory.categoryTopId) {
                                if (map.containsKey(topCategory)) {
                                    val list2 = map.get(topCategory)
                                    // map.get can still return null if the key is mapped to null,
                                    // in which case the category is dropped without an error.
                                    if (list2 != null) {
                                        list2.add(category)
                                    }
                                    break
                                } else {
                                    val list3 = ArrayList<NewsCategory>()
                                    list3.add(category)
                                    map.put(topCategory, list3)
                                    break
                                }
                            }
                        } else {
                            break
                        }
                    }
                }
                // The adapter is attached to the RecyclerView before setCategories, and the
                // listener receives the same cached top-category list that the grouping used.
                activity.categoryAdapter = PreferenceCheckAdapter(activity, InterestSelectListener(activity, temp))
                (activity.getBinding() as CategoryListBinding).recyclerView.setAdapter(activity.categoryAdapter)
                val categoryAdapter = activity.categoryAdapter
                categoryAdapter?.setCategories(map)
                return Unit
            }
            3 -> {
                val view = p1 as View
                val item = payload as Notice
                val holder = owner as NoticeViewHolder
                // The notice is bound again before the click is handled, then passed on with the
                // NEWS content type.
                holder.bind(item)
                holder.onItemClick(view, item, CommentAdapter.ContentType.NEWS)
                return Unit
            }
            4 -> {
                val api = p1 as NewsApi
                val map = HashMap<String, Any>()
                map.put("token", owner as String)
                // TextUtils.isEmpty is true for both null and "", so refresh_mode is 0 when the
                // fragment has no video token and 1 otherwise. The token sent comes from owner,
                // not from the fragment.
                if (TextUtils.isEmpty((payload as HomeVideoFragment).videoToken)) {
                    map.put("refresh_mode", 0)
                } else {
                    map.put("refresh_mode", 1)
                }
                // The request object returned by the API is passed back to the caller unchanged.
                return api.getShortVideoFeed(map)
            }
            5 -> {
                val view = p1 as View
                // A holder with no tagInfo ignores the click.
                val tagInfo = (owner as TopicFragment.TagViewHolder).tagInfo
                if (tagInfo != null) {
                    val fragment = payload as TopicFragment
                    // followTag runs in the fragment's lifecycleScope, so it is cancelled if the
                    // fragment's lifecycle is destroyed before it finishes.
                    fragment.lifecycleScope.launch {
                        fragment.followTag(tagInfo)
                    }
                    return Unit
                }
                return Unit
            }
            6 -> {
                val item = p1 as View
                val holder = owner as UserReactionAndPostFragment.UserContentHolder
                val content = holder.userContent
                if (content != null) {
                    val objType = content.objType
                    // The analytics code maps New to "0", Post to "1", Discuss to "2" and Video to
                    // "4". Any other type keeps "0", so a Video comment, for example, logs ObjType
                    // "4".
                    var type = "0"
                    if (objType == ObjTypeEnum.New.type) {
                        type = "0"
                    } else {
                        if (objType == ObjTypeEnum.Post.type) {
                            type = "1"
                        } else if (objType == ObjTypeEnum.Discuss.type) {
                            type = "2"
                        } else if (objType == ObjTypeEnum.Video.type) {
                            type = "4"
                        }
                    }
                    EventTracker.logEventWithTwoParams("Me_CommentContent_Click", "ObjType", type)
                    // Navigation happens only when content is non-null, and it always uses the
                    // CARD_COMMENT source.
                    UserReactionAndPostFragment.navigateToContent(payload as UserReactionAndPostFragment, content, UserReactionAndPostFragment.ContentSource.CARD_COMMENT)
                    return Unit
                }
                return Unit
            }
            7 -> {
                // When an image already exists it goes straight to the push lambda. Otherwise a
                // small bitmap is loaded, and the ActionLambda wrapper with code 17 becomes the
                // callback that receives the result.
                val bitmap = p1 as Bitmap?
                val lambda = payload as PushNotifyLambda
                if (bitmap != null) {
                    lambda.invoke(bitmap)
                    return Unit
                }
                // imageUrl stays "" when either the push or its orgImgUrl is null.
                var imageUrl = ""
                val push = owner as PushNews?
                if (push != null) {
                    val orgImgUrl = push.orgImgUrl
                    if (orgImgUrl != null) {
                        imageUrl = orgImgUrl
                    }
                }
                NotificationHelper.loadSmallBitmap(imageUrl, ActionLambda(lambda, 17))
                return Unit
            }
            8 -> {
                val view = p1 as View
                // The event is logged before the activity lookup, so it is recorded even when no
                // screen opens.
                EventTracker.logAnalyticsEvent("EventBanner_End_Click")
                val context = (owner as BannerBinding).bannerView.getContext()
                val activity = ContextUtils.findActivity(context)
                // The ranking screen opens only from a FragmentActivity host, with the banner's
                // activityId passed under the extra key.
                if (activity != null && (activity is FragmentActivity)) {
                    val openActivityId = (payload as ReadingActivityBean).activityId
                    val finishJump = Intent(activity, HistoryTaskRankingListActivity::class.java)
                    finishJump.putExtra("ex_key_def_open_activity_id", openActivityId)
                    activity.startActivity(finishJump)
                    return Unit
                }
                return Unit
            }
            9 -> {
                val api = p1 as NewsApi
                val map = HashMap<String, Any>()
                // The report carries the news id from owner and the error code string from
                // payload.
                map.put("news_id", (owner as News).newsId)
                map.put("error_code", payload as String)
                return api.reportShortVideoPlayError(map)
            }
            10 -> {
                // Cases 10 through 13 insert payload through the matching DAO insert adapter,
                // using the connection the caller passes in, and return Unit.
                val connection = p1 as DbConnection
                (owner as ElectionScheduleDao_Impl).electionScheduleInsertAdapter.insert(connection, payload as ElectionSchedule)
                return Unit
            }
            11 -> {
                val connection = p1 as DbConnection
                (owner as HeadlinesNewsDaoImpl).insertAdapter.insert(connection, payload as List<Nothing>)
                return Unit
            }
            12 -> {
                val connection = p1 as DbConnection
                (owner as PushConfigDao_Impl).pushConfigInsertAdapter.insert(connection, payload as List<Nothing>)
                return Unit
            }
            13 -> {
                val connection = p1 as DbConnection
                (owner as SearchVideoNewsDaoImpl).insertionAdapter.insert(connection, payload as ArrayList<Nothing>)
                return Unit
            }
            14 -> {
                val api = p1 as NewsApi
                val map = HashMap<String, Any>()
                // The paging token comes from the view model's nextToken. support_part is sent
                // only when payload is non-null, and refresh_mode is fixed at 0 for this search.
                map.put("token", (owner as ElectionPostViewModel).nextToken)
                val supportPart = payload as String?
                if (supportPart != null) {
                    map.put("support_part", supportPart)
                }
                map.put("refresh_mode", 0)
                return api.searchElectionNews(map)
            }
            15 -> {
                val view = p1 as View
                (owner as MostCommentPop).openNews(payload as News)
                // The click is logged after openNews returns, always tagged with From Comment.
                EventTracker.logEventWithTwoParams("MostCommentPop_News_Click", "From", "Comment")
                return Unit
            }
            else -> {
                val view = p1 as View

                // The else branch handles every unlisted actionId as a click on an article's
                // source, using owner and payload as the holder and its news item.
                val adapter = owner as ArticleViewHolder
                val item = payload as News
                val v = adapter.binding.getRoot()
                val activity = ContextUtils.findActivity(v.getContext())
                // A mediaId of 0 or no resolvable activity leaves the click without effect.
                // Otherwise the media home screen opens with true as its third argument.
                if (activity != null && item.mediaId != 0) {
                    MediaHomeActivity.MediaHomeLauncher.launch(activity, item.mediaId, true)
                    return Unit
                }
                return Unit
            }
        }
    }
}
