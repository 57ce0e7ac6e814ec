/*
 * Packs many unrelated callbacks into one Function1. The action code decides how owner, payload
 * and the invoke argument are cast and used, so each code must be paired with matching types or
 * invoke throws ClassCastException. Codes 0, 6 and the fallback branch forward a click to a
 * holder's listener; the others handle a reaction, a text-message share, a posted drawable
 * callback, goods, error handling, row insertion, a notice dialog, category news and related news.
 */
package app.ui.listeners

import androidx.lifecycle.lifecycleScope
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.View
import android.widget.TextView
import app.util2.EventTracker
import app.util2.ViewUtils
import api.NewsApi
import app.adapter.UserContentAdapter
import app.adapter.holder.ClickListenerHolder
import app.db.dao.LocalNewsDaoImpl
import app.dispatch3.DispatchRunnable
import app.home.NewsViewModel
import app.mycontent.detail.ApiErrorHandler
import com.gallatra.android.novanews.R.string as StringRes
import app.share.ShareTitleProvider
import app.share2.ShareItemType
import app.share2.ShareUtils
import app.ui.actions.NewsLastParagraphViewHolder
import databinding.NoticePermissionDialogBinding as NoticeHolder
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.model.DockEmojiEnum
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.election.ElectionMenu
import com.gallatra.android.novanews.network.req.PreferenceNewsReq
import com.gallatra.android.novanews.network.rsp.NewsCategory
import com.gallatra.android.novanews.network.rsp.UserContent
import com.gallatra.android.novanews.network.rsp.comment.Comment
import com.gallatra.android.novanews.ui.dialog.NoticePermissionDialog
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import com.gallatra.android.novanews.ui.relate.RelateNewsActivity
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.ui.task.TaskActivity
import kotlinx.coroutines.launch

/**
 * Shared click/callback function; [action] selects which owner and payload types are used.
 */
class ClickActionHandler(
    val action: Int,
    val owner: Any?,
    val payload: Any?
) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        val payload = this.payload
        val owner = this.owner
        // Every branch except 9 yields Unit; 9 returns whatever getCategoryNews returns, so only
        // that code gives the caller data.
        return when (action) {
            0 -> {
                (owner as ActionViewHolder).clickListener.invoke(it as View, payload as Comment, ClickAction.CLICK_COMMENT_MORE_HINT)
                Unit
            }

            1 -> {
                val news = owner as News
                val angry = DockEmojiEnum.ANGRY
                val holder = payload as NewsLastParagraphViewHolder
                // The bounce plays unless the news already has an angry reaction, meaning
                // isReAction is true and isLiked equals ANGRY's type. onReactionClick runs either
                // way.
                if (news.isLiked != angry.type || !news.isReAction) {
                    NewsLastParagraphViewHolder.playBounceAnimation(
                        holder.binding.ivAngry,
                        holder.binding.labelAngry
                    )
                }
                holder.onReactionClick(angry, news)
                Unit
            }

            2 -> {
                // Here the invoke argument is the share URL, and the payload supplies the title
                // for the plain-text message.
                val shareUrl = it as String
                val newsTitle = (payload as ShareTitleProvider).getShareTitle(ShareItemType.ITEM_TEXT_MESSAGE)
                val context: Context = owner as ShareAppActivity
                try {
                    val intent = Intent("android.intent.action.SEND")
                    intent.type = "text/plain"
                    intent.addFlags(268435456)
                    val shareText = ShareUtils.buildShareText(context, newsTitle, shareUrl)
                    intent.putExtra("android.intent.extra.TEXT", shareText)
                    // The same text goes under both the standard text extra and sms_body, so
                    // either key carries it.
                    intent.putExtra("sms_body", shareText)
                    val messagingPackages = arrayOf(
                        "com.samsung.android.messaging", "com.android.mms",
                        "com.google.android.apps.messaging", "com.oneplus.mms", "com.samsung.android.withtalk"
                    )
                    val resolveInfos = context.packageManager.queryIntentActivities(intent, 65536)
                    // Prefer the first installed SMS app from the known list
                    outer@ for (info in resolveInfos) {
                        for (messagingPackage in messagingPackages) {
                            // Matching is a case-sensitive prefix test on the activity class name,
                            // not the package. For example, an activity named
                            // com.android.mms.ui.ComposeActivity matches com.android.mms, and the
                            // intent is pinned to it. If nothing matches, the intent stays
                            // implicit.
                            val name = info.activityInfo.name
                            if (name.startsWith(messagingPackage, false)) {
                                val activityInfo = info.activityInfo
                                intent.setClassName(activityInfo.packageName, activityInfo.name)
                                break@outer
                            }
                        }
                    }
                    context.startActivity(intent)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    ViewUtils.showToast(StringRes.App_Share_install)
                }
                Unit
            }

            3 -> {
                val drawable = it as Drawable?
                val callback = payload as Function1<Drawable?, Unit>
                (owner as Handler).post(DispatchRunnable(5, callback, drawable))
                Unit
            }

            4 -> {
                val goods = (owner as TaskActivity.GoodsViewHolder).goods
                // A holder whose goods is null is ignored.
                if (goods != null) {
                    (payload as TaskActivity).onGoodsClick(goods)
                }
                Unit
            }

            5 -> {
                val throwable = it as Throwable
                val userReactionAndPostFragment = owner as UserReactionAndPostFragment
                (userReactionAndPostFragment).lifecycleScope.launch(block = ApiErrorHandler(
                        userReactionAndPostFragment,
                        throwable,
                        payload as Function2<in String?, in Boolean?, Unit>,
                        null
                    ))
                Unit
            }

            6 -> {
                (owner as UserContentAdapter.ContentViewHolder).clickListener.invoke(
                    it as View,
                    payload as UserContent,
                    UserContentAdapter.ClickArea.CONTENT
                )
                Unit
            }

            7 -> {
                (owner as LocalNewsDaoImpl).insertionAdapter
                    .insert(it as androidx.sqlite.SQLiteConnection, payload as ArrayList<Nothing>)
                Unit
            }

            8 -> {
                val noticeHolder = owner as NoticeHolder
                // The dialog is handled only while the second-check area is not visible; otherwise
                // this click does nothing. Before closing, it logs the event with the dialog's
                // location and cancels any pending job.
                if (noticeHolder.clSecondCheck.visibility != View.VISIBLE) {
                    val noticePermissionDialog = payload as NoticePermissionDialog
                    EventTracker.logEventWithTwoParams(
                        "Notification_ABtest_Old_Allow",
                        "location",
                        noticePermissionDialog.eventLocation()
                    )
                    val context2 = noticePermissionDialog.requireContext()
                    val notificationManager = context2.getSystemService("notification")
                        as NotificationManager
                    notificationManager.areNotificationsEnabled()
                    val job = noticePermissionDialog.job
                    if (job != null) {
                        job.cancel(null)
                    }
                    noticePermissionDialog.closeDialog()
                }
                Unit
            }

            // Builds the request from the category id and the view model's selected city, then
            // calls the NewsApi passed as the invoke argument.
            9 -> (it as NewsApi).getCategoryNews(
                PreferenceNewsReq(
                    (owner as NewsCategory).id,
                    (payload as NewsViewModel).selectedCityName
                )
            )

            10 -> {
                // Logs the click, then opens the related-news screen from the TextView's context
                // with this news id.
                EventTracker.logAnalyticsEvent("NewsList_RelatedNews_Click")
                RelateNewsActivity.start(
                    (owner as TextView).context,
                    (payload as News).newsId
                )
                Unit
            }

            else -> {
                (owner as ClickListenerHolder).onClickListener.invoke(
                    it as View,
                    payload as ElectionMenu,
                    ClickAction.CLICK_AMERICAN_ELECTION
                )
                Unit
            }
        }
    }
}
