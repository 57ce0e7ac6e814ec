/*
 * Packs many unrelated one-argument callbacks into one Function1: each instance holds a case
 * number, a receiver and one extra value fixed at construction, and invoke(p) casts these and p to
 * the types its case expects. Most cases are click handlers that log an event and pass the clicked
 * view or item on to a listener, start an activity, or change selection state; one inserts search
 * rows through a database connection passed as p. Every path returns Unit, including cases that
 * return early when a needed value is null. Numbers without their own branch run the else branch,
 * which treats the receiver as an ArticleViewHolder.
 */
package app.action

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.adapter.ContentAdapter
import app.adapter.holder.ArticleViewHolder
import app.adapter.paragraph.RelatedNewsAdapter
import app.util.ContextUtils
import app.coroutine.CoroutineLauncher
import app.db.dao.SearchNewsDao
import app.model.reaction.ClickAction
import app.notice.NoticeViewHolder
import app.popup.MostCommentPop
import com.gallatra.android.novanews.R.drawable as DrawableIds
import com.gallatra.android.novanews.R.string as StringRes
import app.share.ShareTitleProvider
import app.share2.ShareItemType
import app.share2.ShareUtils
import androidx.sqlite.SQLiteConnection as DbConnection
import app.ui.actions.NewsLastParagraphViewHolder
import app.ui.binding.ItemPersonBinding
import app.ui.binding.ItemPicSelectBinding
import app.util2.EventTracker
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.SearchNews
import com.gallatra.android.novanews.model.Notice
import com.gallatra.android.novanews.network.rsp.ChildInfoDetail
import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import com.gallatra.android.novanews.ui.home.en.ChildDetailActivity
import com.gallatra.android.novanews.ui.mycontent.MyContentLikeVideoFragment
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity
import com.gallatra.android.novanews.ui.settings.NewsNotificationCategorySettingsActivity
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.ui.topic.TopicFragment

/**
 * The constructor takes caseIndex first, then target and extra, unlike SwitchFunction0 which takes
 * target first; p is read only by the cases that need the call argument.
 */
class SwitchFunction1(
    val caseIndex: Int,
    val target: Any,
    val extra: Any
) : Function1<Any?, Any?> {

    override fun invoke(p: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val activity = target as SelectPicActivity
                val isAdopting = activity.isChecked()
                val binding = extra as ItemPicSelectBinding
                val range = binding.checkArea
                val image = binding.ivCheck
                // The icon and the check area's tag are set opposite to isChecked(): when it
                // returns true the normal icon and tag false are set, otherwise the adopt icon and
                // tag true.
                if (isAdopting) {
                    image.setImageResource(DrawableIds.check_adopt_normal)
                    range.setTag(false)
                } else {
                    image.setImageResource(DrawableIds.check_adopt)
                    range.setTag(true)
                }
            }

            1 -> {
                val view = p as View
                val holder = target as NewsLastParagraphViewHolder
                val handler = holder.onItemClick
                val data = extra as String
                val action = ClickAction.DETAIL_CLICK_ORIGIN_LINK
                // Forwards the clicked view and the extra string to the holder's click handler
                // with the origin-link action.
                handler.invoke(view, data, action)
            }

            2 -> {
                val adapterCallback = extra as NewsNotificationCategorySettingsActivity
                val category = (target as NewsNotificationCategorySettingsActivity.CategoryHolder).category
                // Toggles the category: an id already in enabledCategoryIds is removed with the
                // close event, otherwise it is added with the open event, each logging the English
                // name as type and level "2"; the whole adapter is then refreshed, and a holder
                // with no category does nothing.
                if (category != null) {
                    if (adapterCallback.enabledCategoryIds.contains(category.id)) {
                        val category2 = category.getNameShowByLang("en")
                        EventTracker.logEventWithParams("NotificaionSetting_Interest_Close", "type", category2, "Level", "2")
                        adapterCallback.enabledCategoryIds.remove(category.id)
                    } else {
                        val category3 = category.getNameShowByLang("en")
                        EventTracker.logEventWithParams("NotificaionSetting_Interest_Open", "type", category3, "Level", "2")
                        adapterCallback.enabledCategoryIds.add(category.id)
                    }
                    adapterCallback.adapter.value.notifyDataSetChanged()
                }
            }

            3 -> {
                val title = p as String
                val titleProvider = extra as ShareTitleProvider
                val itemType = ShareItemType.ITEM_FACEBOOK_GROUPS
                // The share title for the group item type is combined with p by
                // ShareUtils.buildShareText to form the text sent.
                val newsTitle = titleProvider.getShareTitle(itemType)
                val activity2 = target as ShareAppActivity
                try {
                    val shareIntent = Intent("android.intent.action.SEND")
                    shareIntent.setType("text/plain")
                    val text = ShareUtils.buildShareText(activity2, newsTitle, title)
                    shareIntent.putExtra("android.intent.extra.TEXT", text)
                    // The intent is aimed at one fixed external app package and component; if that
                    // app is missing, startActivity throws, the trace is printed and the
                    // App_Share_install toast is shown instead.
                    shareIntent.setClassName(
                        "com.facebook.katana",
                        "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias"
                    )
                    activity2.startActivity(shareIntent)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    ViewUtils.showToast(StringRes.App_Share_install)

                }
            }

            4 -> {
                val view2 = p as View
                val notice = extra as Notice
                val holder2 = target as NoticeViewHolder
                // handleNotice runs before the listener is called with the view, the notice and
                // the NOTICE item type.
                holder2.handleNotice(notice)
                val handler2 = holder2.listener
                val type = ContentAdapter.ItemType.NOTICE
                handler2.invoke(view2, notice, type)
            }

            5 -> {
                EventTracker.logEvent("TopicTag_Click")
                val holder3 = target as TopicFragment.TagViewHolder
                // The click event above is logged even when the holder has no tag; in that case
                // invoke returns Unit here.
                val tag = holder3.tagInfo ?: return Unit
                val fragment = extra as TopicFragment
                // Tapping the tag whose name matches the selected one clears the selection to
                // null, any other tag becomes selected; for example with "Sports" selected,
                // tapping "Sports" gives null and tapping "News" selects it. The tags are then
                // refreshed and more content is requested either way.
                fragment.selectedTag = tag.takeIf { it.name != fragment.selectedTag?.name }
                fragment.tagAdapter.value.notifyDataSetChanged()
                fragment.requestLoadMore()
            }

            6 -> {
                // Returns early when the item has no content; otherwise asks the fragment's view
                // model to load liked content for that item's type and news id.
                val item = (target as MyContentLikeVideoFragment.LikeVideoListener.LikeVideoItem).content ?: return Unit
                (extra as MyContentLikeVideoFragment).viewModel.value.loadLikedContent(item.objType, item.newsId)
            }

            7 -> {
                val dbConnection = p as DbConnection
                val adapter = (target as SearchNewsDao).insertAdapter
                val entities = extra as ArrayList<*>
                // p is the open connection and extra the rows; the list is cast to
                // ArrayList<SearchNews> without checking element types, so a wrong element type
                // shows up only inside insert.
                adapter.insert(dbConnection, entities as ArrayList<SearchNews>)
            }

            8 -> {
                val view5 = p as View
                EventTracker.logEvent("Related_News_Click")
                val handler2 = (target as RelatedNewsAdapter.ContentHolder).onItemClick
                val news = extra as News
                val clickAction = ClickAction.CLICK_RELATE_NEWS
                // Logs the related-news click, then forwards the view and news with
                // CLICK_RELATE_NEWS to the holder's handler.
                handler2.invoke(view5, news, clickAction)
            }

            9 -> {
                val fragment = target as MostCommentPop
                // Opens the news first, then logs the click event with source "News".
                fragment.openNews(extra as News)
                EventTracker.logEventWithParam(
                    "MostCommentPop_News_Click",
                    "From",
                    "News"
                )
            }

            10 -> {
                val intValue = p as Int
                val activity = target as LocationGuideActivity
                val lifecycle = activity.lifecycleScope
                val companion = LocationGuideActivity.LocationCoroutine(
                    intValue,
                    null,
                    extra as Function1<*, *>
                )
                // The int argument and the extra callback go into a LocationCoroutine, which is
                // handed to CoroutineLauncher with the activity's lifecycleScope; the trailing 3
                // is passed as is.
                CoroutineLauncher.launch(lifecycle, null, null, companion, 3)
            }

            11 -> {
                val binding = target as ItemPersonBinding
                val context = binding.root.context
                val childInfo = extra as ChildInfoDetail
                val person = childInfo.id
                // Opens ChildDetailActivity from the binding root's context, passing the child's
                // id under "key_intent_person_id".
                val intent = Intent(context, ChildDetailActivity::class.java)
                intent.putExtra("key_intent_person_id", person)
                context.startActivity(intent)
            }

            else -> {
                val holder4 = target as ArticleViewHolder
                val context2 = holder4.binding.root.context
                val activity2 = ContextUtils.findActivity(context2)
                // The media home page opens only when the context resolves to an activity and the
                // news has a nonzero mediaId; otherwise the click does nothing.
                if (activity2 != null) {
                    val news2 = extra as News
                    if (news2.mediaId != 0) {
                        MediaHomeActivity.MediaHomeLauncher.start(activity2, news2.mediaId, true)
                    }
                }
            }
        }
        // All cases end here or return Unit early, so every call yields Unit.
        return Unit
    }
}
