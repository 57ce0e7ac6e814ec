/*
 * Runs one of several unrelated actions chosen by kind: a bound SQL statement, a network request,
 * activity launches, analytics events and a dialog. One instance acts as a callback whose argument
 * and two stored values change meaning with kind, and each branch casts them to the types it
 * needs. Every branch returns Unit except kind 2, which returns whatever the NewsApi call returns.
 */
package app.db.dao

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.sqlite.SQLiteConnection
import app.adapter.holder.ItemViewHolder as UserDetailFollowLoadStateItem
import app.util2.EventTracker
import api.NewsApi
import app.popup.MenuAction
import app.ui.binding.RewardViewHolder
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.dialog.HomeCalendarDialog
import com.gallatra.android.novanews.ui.dialog.ReadingMasterDialogFragment
import com.gallatra.android.novanews.ui.election.ElectionActivity
import com.gallatra.android.novanews.ui.election.ElectionViewModel
import com.gallatra.android.novanews.ui.home.NoticeFragment
import com.gallatra.android.novanews.ui.settings.NewsNotificationSettingsActivity
import com.gallatra.android.novanews.ui.task.TaskActivity
import com.gallatra.android.novanews.ui.vip.ProductionActivity
import com.gallatra.android.novanews.widget.HomeTabNewsTodayHolder
import com.gallatra.android.novanews.widget.HomeTabNewsTodayView
import com.gallatra.android.novanews.widget.VipGuideView
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class UiClickHandler(val kind: Int, val target: Any?, val extra: Any?) :
    (Any?) -> Any? {
    /**
     * A caller that passes the wrong type for its kind gets a ClassCastException from the branch's
     * casts.
     */
    override fun invoke(conn: Any?): Any? = when (kind) {
        // Kind 0: target is a SQL string and extra a list of numbers bound in order from position
        // 1, so the list length must match the placeholder count. For example, ids [5, 9] give
        // bindLong(1, 5) and bindLong(2, 9), then one step.
        0 -> {
            conn as SQLiteConnection
            val ids = extra as ArrayList<*>
            val stmt = conn.prepare(target as String)
            try {
                for ((i, id) in ids.withIndex()) stmt.bindLong(i + 1, (id as Number).toLong())
                stmt.step()
            } finally {
                stmt.close()
            }
            Unit
        }
        // Kind 1: starts TaskActivity from the holder's context, logs the click, then dismisses
        // the dialog; dismissAllowingStateLoss does not throw if the fragment's state is already
        // saved.
        1 -> {
            (conn as View)
            TaskActivity.start(
                (target as RewardViewHolder).root.context,
                "ActivityDialog",
                false,
            )
            EventTracker.instance.logAnalyticsEvent("RewardsCenter_EventPop_Click")
            (extra as ReadingMasterDialogFragment).dismissAllowingStateLoss()
            Unit
        }
        // Kind 2: builds the request map from the topic id in target and the view model's token,
        // and returns the result of getElectionTopic.
        2 -> {
            conn as NewsApi
            val map = HashMap<String, Any>()
            map["topic_id"] = target as Int
            map["token"] = (extra as ElectionViewModel).token
            conn.getElectionTopic(map)
        }
        3 -> {
            conn as MenuAction
            when (conn) {
                MenuAction.MENU_NEWS_NOTIFICATION -> {
                    EventTracker.instance.logAnalyticsEvent("Notify_NotificaionSetting_Click")
                    with((target as FragmentActivity)) {
                        Intent(this, NewsNotificationSettingsActivity::class.java).apply {
                            putExtra("from", "Notify")
                            startActivity(this)
                        }
                    }
                }
                MenuAction.MENU_NEWS_NOTIFICATION_CLEAN -> {
                    with(extra as NoticeFragment) {
                        // Tab 0 marks the news fragment's notices read and tab 1 the video
                        // fragment's, each on Dispatchers.IO in that fragment's own
                        // lifecycleScope, so the work is cancelled when that fragment is
                        // destroyed; other tab indexes do nothing.
                        when (selectedTabIndex) {
                            0 -> {
                                val newsFragment = pushNewsFragment
                                newsFragment.lifecycleScope.launch(Dispatchers.IO) {
                                    newsFragment.markAllRead()
                                }
                            }
                            1 -> {
                                val videoFragment = pushNoticeVideoFragment
                                videoFragment.lifecycleScope.launch(Dispatchers.IO) {
                                    videoFragment.markAllRead()
                                }
                            }
                            else -> {}
                        }
                    }
                }
                else -> {}
            }
            Unit
        }
        // Kind 4: opens ElectionActivity with the banner item's from value and 1.
        4 -> {
            conn as View
            val holder = target as UserDetailFollowLoadStateItem
            // The check reads the banner view's context, the cast uses the root's.
            if (holder.binding.cardVote.context is FragmentActivity) {
                ElectionActivity.start(
                    holder.binding.root.context as FragmentActivity,
                    (extra as NewsModel.ForyouElectionBannerItem).getFrom(),
                    1,
                )
            }
            Unit
        }
        5 -> {
            conn as View
            EventTracker.instance.logAnalyticsEvent("Home_CalendarManage_Click")
            // A failed MMKV read counts as not clicked. So the first click, or any click after a
            // failed read, stores true and updates the red dot; later clicks skip both.
            val alreadyClicked = try {
                MMKV.defaultMMKV()!!.decodeBool("click_home_action_add", false)
            } catch (e: Exception) {
                e.toString()
                false
            }
            val holder = target as HomeTabNewsTodayView
            if (!alreadyClicked) {
                try {
                    MMKV.defaultMMKV()!!.encode("click_home_action_add", true)
                } catch (e: Exception) {
                    e.toString()
                }
                holder.setRedDotState(extra as AppCompatImageView)
            }
            // The dialog is shown only when the view sits in an AppCompatActivity, since it needs
            // that activity's supportFragmentManager; its listener wraps the same view.
            if (holder.context is AppCompatActivity) {
                HomeCalendarDialog().apply {
                    clickListener = HomeTabNewsTodayHolder(holder)
                }.show((holder.context as AppCompatActivity).supportFragmentManager)
                EventTracker.instance.logAnalyticsEvent("Home_Calendar_Show")
            }
            Unit
        }
        else -> {
            conn as View
            val item = extra as VipGuideView
            // TextUtils.isEmpty is true for null or "". With openProductFrom "Home" and no pending
            // text the event is Home_Get_Click alone; otherwise the same event also carries
            // Location set to the pending text.
            if (TextUtils.isEmpty(item.pendingText)) {
                EventTracker.instance.logAnalyticsEvent("${item.openProductFrom}_Get_Click")
            } else {
                EventTracker
                    .instance
                    .logEventWithTwoParams(
                        "${item.openProductFrom}_Get_Click",
                        "Location",
                        "${item.pendingText}",
                    )
            }
            ProductionActivity.start(target as Context, item.openProductFrom)
            Unit
        }
    }
}
