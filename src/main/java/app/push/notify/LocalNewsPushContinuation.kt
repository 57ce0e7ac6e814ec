/*
 * Shows a locally built news notification and then records the news in a stored history of at most
 * 30 entries. invoke builds the notification and shows it, may start a separate coroutine to
 * remove a shortcut, and passes the result to the task's sender. It then reads the indexed history
 * entries, reports and wipes them if reading fails, appends the new entry and writes the list
 * back.
 */
package app.push.notify

import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.text.TextUtils
import app.push.notify.PushResultTypeToken as ActivityLinkSpan
import app.util.KeyValueStore
import app.util2.NewsCoroutineScopes
import api.UserCenter
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.model.PushResult
import com.gallatra.android.novanews.model.isMessageStyle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tencent.mmkv.MMKV
import fcm.FcmNotifyManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.notification.NotificationHelper
import json.GsonProvider

// 本地新闻推送：构建并展示通知，随后把该新闻追加到本地推送历史。
class LocalNewsPushContinuation(
    private val news: News,
    private val image: Bitmap?,
    private val config: PushConfig,
    private val task: PushNotifyTask
) {
    suspend operator fun invoke() {
        // The same integer id is used to build and show the notification, and it is passed to
        // afterPushToDo.
        val newId = news.newsId.toInt()
        val context = NewsApplication.appContext
        val notify =
            NotificationHelper.buildNewsNotification(
                context,
                newId,
                news,
                image,
                config,
                "New_News_headline"
            )
        // When no notification can be built, the task is finished here and nothing further runs:
        // no shortcut cleanup, no afterPushToDo call and no history entry.
        if (notify == null) {
            PushNotifyTask.finishShow(task)
            return
        }
        FcmNotifyManager.trimNotifications()
        NotificationHelper.showNotification(newId, notify)
        if (config.isMessageStyle) {
            // The launched coroutine runs apart from invoke, so afterPushToDo and the history
            // update do not wait for the one second delay.
            NewsCoroutineScopes.mainScope.launch {
                try {
                    // If the coroutine is cancelled during the delay, it returns without removing
                    // the shortcut.
                    delay(1000)
                } catch (_: Throwable) {
                    return@launch
                }
                try {
                    val shortcutManager = NewsApplication.appContext
                        .getSystemService(ShortcutManager::class.java)
                    // Any failure here is swallowed, so shortcut cleanup cannot interrupt the rest
                    // of invoke.
                    shortcutManager?.removeDynamicShortcuts(
                        listOf(notify.shortcutId)
                    )
                } catch (_: Throwable) {
                }
            }
        }
        task.sender.afterPushToDo(
            config.pushType,
            config,
            null,
            "New_News_headline",
            newId,
            notify
        )

        val resultArray = ArrayList<PushResult>()
        var tempValue = ""
        var error: Throwable? = null
        try {
            // The stored index is the entry count, and entries are read from keys suffixed 0 up to
            // the index minus 1; with index 3, the keys ending in 0, 1 and 2 are read.
            val arrayIndex = KeyValueStore.getInt("key_local_news_push_show_history_array_index")
            for (i in 0 until arrayIndex) {
                tempValue = KeyValueStore.getString("key_local_news_push_show_history$i").orEmpty()
                // Empty or missing entries are skipped rather than parsed.
                if (!TextUtils.isEmpty(tempValue)) {
                    val type = ActivityLinkSpan().type
                    resultArray.add(GsonProvider.getGson().fromJson<PushResult>(tempValue, type))
                }
            }
        } catch (e: Throwable) {
            // Entries parsed before the failure stay in resultArray and are written back below
            // together with the new item.
            error = e
        }
        // 读取历史失败时上报并清空已存的历史数组
        if (error != null) {
            try {
                FirebaseCrashlytics.getInstance().setCustomKey(
                    "User",
                    UserCenter.getCurrentUser()?.toString() ?: ""
                )
                // tempValue holds the last string read, which is the one being parsed when a parse
                // fails.
                val desc =
                    "MMKV getArray key key_local_news_push_show_history, " +
                        "tempValue $tempValue, class ${PushResult::class}"
                FirebaseCrashlytics.getInstance().setCustomKey("Data", desc)
                FirebaseCrashlytics.getInstance().recordException(error)

                // Each indexed key is removed and then the index key itself, so stale entries are
                // gone before the history is written again below.
                val mmkv = MMKV.defaultMMKV()
                val arrayIndex = KeyValueStore.getInt(
                    "key_local_news_push_show_history_array_index"
                )
                for (i in 0 until arrayIndex) {
                    mmkv.removeValueForKey("key_local_news_push_show_history$i")
                }
                mmkv.removeValueForKey("key_local_news_push_show_history_array_index")
            } catch (e: Exception) {
                // A failure while reporting or clearing is ignored, and the new history is still
                // saved.
                e.toString()
            }
        }
        val tempArray = ArrayList(resultArray)
        // The list never grows past 30. With 30 entries, index 0 (the oldest one appended) is
        // dropped and the new item is appended, so the size stays 30.
        if (tempArray.size < 30) {
            tempArray.add(PushResult(news.newsId.toString(), news.eventId))
        } else {
            tempArray.removeAt(0)
            tempArray.add(PushResult(news.newsId.toString(), news.eventId))
        }
        // The whole list, including the new entry, is saved under the history key.
        KeyValueStore.putArray("key_local_news_push_show_history", tempArray)
    }
}
