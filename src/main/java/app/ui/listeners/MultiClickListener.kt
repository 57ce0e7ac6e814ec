/*
 * Routes one callback to one of eight reactions, picked by the selector given at construction. The
 * one `invoke` method casts `target` and `extra` to the types that branch expects, and casts `arg`
 * to the event payload where the branch uses one. Branches cover a reply-comment click, opening a
 * blocked user or media page, unchecking a notification setting, re-following a city, inserting a
 * reading report, skipping a permission dialog, reloading news once the network returns, and
 * clicking a subject tag. If a passed object does not have the expected type, the cast throws
 * ClassCastException.
 */
package app.ui.listeners

import android.graphics.Color
import android.view.View
import app.util2.EventTracker
import app.adapter.FollowCityAdapter
import app.adapter.ListTag
import app.adapter.holder.EventItemViewHolder
import androidx.sqlite.SQLiteConnection as DbConnection
import app.db.dao.ReadingReportsDaoImpl
import app.model.reaction.ClickAction
import app.ui.binding.FsiPermissionBinding
import app.ui.binding.NotificationSettingsBinding
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.model.ReadingReports
import com.gallatra.android.novanews.network.rsp.FollowCityListItem
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import com.gallatra.android.novanews.ui.dialog.FsiPermissionDialog
import com.gallatra.android.novanews.ui.home.NewsFragment
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import com.gallatra.android.novanews.ui.settings.BlackListActivity
import com.gallatra.android.novanews.ui.settings.NewsNotificationSettingsActivity
import com.gallatra.android.novanews.ui.user.UserHomePageActivity
import kotlin.jvm.internal.Ref

/**
 * Shared callback whose behaviour is chosen by [selector]; [target] and [extra]
 * hold the objects captured for that behaviour.
 */
class MultiClickListener(val selector: Int, val target: Any?, val extra: Any?) : (Any?) -> Unit {

    /**
     * `arg` is a View for selectors 0 and `else`, a database connection for 4 and a
     * NetworkChangeEvent for 6, and is ignored for 1, 2, 3 and 5.
     */
    override fun invoke(arg: Any?) {
        when (selector) {
            // Clears the reply's highlight colour and background drawable before forwarding the
            // click, so the row returns to its plain look. Resource id 0 removes the background.
            0 -> (target as ReplyCommentViewHolder).let {
                val view = arg as View
                val replyContent = it.binding.commentContent.replyContent
                if (replyContent != null) {
                    replyContent.replyContainer.setBackgroundColor(Color.TRANSPARENT)
                }
                if (replyContent != null) {
                    replyContent.replyBackground.setBackgroundResource(0)
                }
                it.onClickListener.invoke(view, extra as ReplyComment, ClickAction.CLICK_COMMENT_REPLY)
            }
            1 -> (target as BlackListActivity.BlackListViewHolder).let {
                val activity = extra as BlackListActivity
                val blockUser = it.blockUser
                if (blockUser != null) {
                    // A missing name becomes an empty string and a missing id becomes 0L, so the
                    // page always launches once a blocked user is present.
                    UserHomePageActivity.launch(activity, blockUser.name ?: "", blockUser.userId ?: 0L, "BlockList")
                } else {
                    // The media page is tried only when there is no blocked user. If both are
                    // null, the click does nothing.
                    val blockMedia = it.blockMedia
                    if (blockMedia != null) {
                        MediaHomeActivity.launch(activity, blockMedia.mediaId ?: 0, false)
                    }
                }
            }
            2 -> (target as NotificationSettingsBinding).let {
                it.checkBox.isChecked = false
                (extra as NewsNotificationSettingsActivity).syncSettings()
            }
            // Marks the adapter as changed and removes the item from its city list by equality. If
            // the item is not in the list, nothing is removed, but the log, the callback and the
            // refresh still run.
            3 -> (target as FollowCityAdapter).let { adapter ->
                adapter.hasChanges = true

                (extra as FollowCityListItem).let { item ->
                    adapter.cities.remove(item)
                    // The event name depends on the item's old `isRecommend` value, so logging has
                    // to happen before the flag is reset below.
                    if (item.isRecommend) {
                        EventTracker.logAnalyticsEvent("ManageCities_RecommendedClick")
                    } else {
                        EventTracker.logAnalyticsEvent("ManageCities_FollowedAgainClick")
                    }

                    item.isRecommend = false
                    // The callback may be null, and then no one is notified.
                    adapter.onCityAction?.invoke(item, true)
                }

                // Rebinds the whole list because the removed item's position is not tracked.
                adapter.notifyDataSetChanged()
            }

            4 -> (target as ReadingReportsDaoImpl).let {
                // The connection comes in through `arg`, and the report to store is held in
                // `extra`.
                it.insertAdapter.insert(arg as DbConnection, extra as ReadingReports)
            }
            5 -> (target as FsiPermissionBinding).let {
                // The skip counts only while the second-check panel is shown. Otherwise the click
                // is ignored.
                if (it.clSecondCheck.visibility == View.VISIBLE) {
                    (extra as FsiPermissionDialog).let { dialog ->
                        if (!dialog.isAutoDismiss) {
                            EventTracker.logEventWithTwoParams("FullScreen_Permission_Skip", "location", dialog.getLocation())
                            // A dismiss that allows state loss still goes through when the host's
                            // state has already been saved.
                            dialog.dismissAllowingStateLoss()
                        }
                    }
                }
            }
            // The ref works as a one-shot flag. It is kept while the network is unavailable, the
            // first available event clears it, and later events do nothing until it is set again.
            6 -> (target as Ref.BooleanRef).let {
                if (it.element) {
                    if ((arg as NetworkChangeEvent).isAvailable) {
                        it.element = false
                        (extra as NewsFragment).let { fragment ->
                            fragment.needsReload = false
                            // The fragment's reload flag is lowered before `reloadData` is called.
                            fragment.reloadData()
                        }
                    }
                }
            }
            else -> (target as EventItemViewHolder).let {
                val view = arg as View
                // The holder's `event` is sent as the "From" value of the tag-click event.
                EventTracker.logEventWithParams("NewsTag_Click", "Type", "Subject", "From", it.event)
                // `extra` must be a `ListTag.SubjectTag`, and only its subject is forwarded.
                it.onClickLister.invoke(view, (extra as ListTag.SubjectTag).subject, ClickAction.CLICK_USER_CONTENT_SUBJECT)
            }
        }
    }

}
