/*
 * Keeps the number of shown push notifications under a configured limit and wraps the push table
 * of the app database. trimNotifications reads the system's active notifications and loads two
 * limits from the stored app config the first time each is needed. It then cancels either all of
 * them or the oldest ordinary one. The remaining methods each hand a single DAO call to the
 * database, in one of three ways: launched on the background coroutine scope, run while blocking
 * the caller, or as a suspend call. Any failure is printed, not rethrown.
 */
package fcm

import android.app.NotificationManager
import android.content.Context
import app.util2.DateUtils
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.network.rsp.AppConfig
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import json.GsonProvider

object FcmNotifyManager {

    /**
     * Opened with the application context the first time the object is used, and shared by every
     * DAO call below.
     */
    private val db =
        NewsDb.getInstance(NewsApplication.appContext)

    val noticeType1 = 1
    val noticeType2 = 2
    val noticeType3 = 3
    val noticeType4 = 4
    val noticeType5 = 5
    val noticeType6 = 6
    val noticeType7 = 7
    val noticeType8 = 8
    val noticeType9 = 9
    val noticeType10 = 10
    val noticeType11 = 11
    @JvmField
    val noticeType12 = 12
    @JvmField
    val noticeType13 = 13
    val noticeType14 = 14
    val noticeType15 = 15
    @JvmField
    val noticeType16 = 16
    val noticeType17 = 17
    /**
     * Scratch lists refilled on each trim pass. They are cleared first, so ids from an earlier
     * pass never linger.
     */
    private val normalNoticeIds: ArrayList<Int> = ArrayList()
    private val sysNoticeIds: ArrayList<Int> = ArrayList()

    /**
     * Does nothing until the active notification count reaches the limit. Example: the limit is 20
     * and 20 are showing, with three of id 0, one of id 100011 and sixteen others. Three system
     * notices are below the default system limit of 10, so only the earliest-posted of the sixteen
     * is cancelled.
     */
    fun trimNotifications() {
        val activeNotificationSize = (NewsApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).activeNotifications.size
        val activeNotifications = (NewsApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).activeNotifications
        val activeNotificationSizex = activeNotifications.size

        // -1 marks the limit as not yet read. The stored JSON config is then parsed, and a
        // missing, unreadable or unparsable value falls back to 20. Later calls skip the read
        // while the field stays non -1.
        if (NewsApplication.maxNoticeShowSize == -1) {
            val responseBody: AppConfig? = try {
                val s = try {
                    MMKV.defaultMMKV()?.decodeString("key_app_config")
                        ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                }
                GsonProvider.getGson()
                    .fromJson(s, AppConfig::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
            NewsApplication.maxNoticeShowSize = responseBody?.maxNoticeShowSize ?: 20
        }
        if (activeNotificationSizex >= NewsApplication.maxNoticeShowSize) {

            val mNormalNoticeIds = normalNoticeIds
            val mSysNoticeIds = sysNoticeIds

            val manager = NewsApplication.appContext
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val activeNotifications02 = manager.activeNotifications

            try {
                // 按发送时间排序
                activeNotifications02.sortBy { it.postTime }
                // The sort above runs in place on the array, oldest post time first, so index 0 of
                // the normal list ends up being the oldest ordinary notification.
                mNormalNoticeIds.clear()
                mSysNoticeIds.clear()
                for (it in activeNotifications02) {
                    DateUtils.formatDateTime(it.postTime)
                    // Id 0 counts as a system notice. 100011 goes into neither list, so it is
                    // never cancelled on its own. Every other id is a candidate for single
                    // removal.
                    if (it.id == 0) {
                        mSysNoticeIds.add(it.id)
                    } else {
                        if (it.id == 100011) {
                            // 固定系统通知保持不动
                        } else {
                            mNormalNoticeIds.add(it.id)
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            val sysNoticeSize = mSysNoticeIds.size
            // Same lazy read as the overall limit, here with a fallback of 10 when the config
            // yields nothing.
            if (NewsApplication.maxSysNoticeShowSize == -1) {
                val responseBody: AppConfig? = try {
                    val s = try {
                        MMKV.defaultMMKV()?.decodeString("key_app_config")
                            ?: ""
                    } catch (e: Exception) {
                        e.toString()
                        ""
                    }
                    GsonProvider.getGson()
                        .fromJson(s, AppConfig::class.java)
                } catch (e: Exception) {
                    e.toString()
                    null
                }
                NewsApplication.maxSysNoticeShowSize = responseBody?.maxSysNoticeShowSize ?: 10
            }
            // 如果当前的系统通知总数达到最大值，则全部移除
            if (sysNoticeSize >= NewsApplication.maxSysNoticeShowSize) {
                // cancelAll removes every notification this app has shown, including the one with
                // id 100011 that the loop left out.
                manager.cancelAll()
            } else if (mNormalNoticeIds.isNotEmpty()) {
                // 如果当前展示的主动通知大于等于最大展示数，则移除当前的第一条主动通知
                manager.cancel(
                    mNormalNoticeIds.removeAt(0)
                )
            }
        }
    }

    /**
     * Fire and forget: getPushByToken receives the type string and its result is dropped. The
     * caller returns before the query runs, and errors are only printed.
     */
    fun deleteByNoticeType(type: String) {
        NewsCoroutineScopes.backgroundScope.launch {

            try {
                db.getStatsDao().getPushByToken(type)
            } catch (e: Throwable) {
                e.printStackTrace()

            }
        }
    }

    /**
     * Removes the stored push with this id on the background scope; the caller does not wait for
     * it to finish.
     */
    fun deleteByPushId(pushId: String) {
        NewsCoroutineScopes.backgroundScope.launch {
            try {
                db.getStatsDao().removePush(pushId)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun getNoticeType13(): Int {
        return noticeType13;
    }

    fun getNoticeType12(): Int {
        return noticeType12;
    }

    fun getNoticeType16(): Int {
        return noticeType16;
    }

    /**
     * runBlocking holds the calling thread until the insert finishes. If the insert fails, the
     * error is printed and the method still returns normally.
     */
    fun saveFcmPush(news: FcmPush) {


        // The push is stored before this returns, so the show pass that the caller starts next finds it.
        runBlocking {

            try {

                db.getStatsDao().savePush(news)

            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * loadPushes runs first. If it throws, the method returns at once and clearPushes is never
     * reached.
     */
    suspend fun cleanFcmPushCache() {
        try {
            db.getStatsDao().loadPushes()
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }

        try {
            db.getStatsDao().clearPushes()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * The three getters differ only in the arguments passed to markPushRead: (6, false) here, (1,
     * true) for the lock list and (2, true) for the unlock list. Each returns a new list, which is
     * empty when the query finds nothing or throws.
     */
    suspend fun getAllActionPushOrder(): ArrayList<FcmPush> {

        val list = ArrayList<FcmPush>()

        try {

            val pushList = db.getStatsDao().markPushRead(6,false)
            if (pushList.isNotEmpty()) {
                list.addAll(pushList)
            }

        } catch (e: Throwable) {

            e.printStackTrace()

        }

        return list
    }

    suspend fun getAllLockPushOrder(): ArrayList<FcmPush> {

        val list = ArrayList<FcmPush>()

        try {
            val pushList = db.getStatsDao()
                .markPushRead(1,true)
            if (pushList.isNotEmpty()) {
                list.addAll(pushList)
            }

        } catch (e: Throwable) {

            e.printStackTrace()

        }
        return list
    }

    suspend fun getAllUnLockPushOrder(): ArrayList<FcmPush> {

        val list = ArrayList<FcmPush>()

        try {

            val pushList = db.getStatsDao().markPushRead(2,true)
            if (pushList.isNotEmpty()) {
                list.addAll(pushList)
            }

        } catch (e: Throwable) {

            e.printStackTrace()

        }

        return list
    }
}
