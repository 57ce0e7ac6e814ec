/*
 * Picks which stored push notifications to show for one trigger and passes them on. doFcmPushWork
 * stops early when the system has notifications off. Otherwise it loads a per-run show limit from
 * the cached app config and fetches the stored pushes for the trigger from FcmNotifyManager. Each
 * push that passes pushTask's day check then goes through checks chosen by its notice type, using
 * the user's switches and pushTask's block, shown and config state. Rejected pushes are logged and
 * deleted, accepted ones are collected up to the limit for pushTask.processPushes, and any pending
 * push is saved last.
 */
package com.gallatra.android.novanews.core.push.task

import json.GsonProvider
import app.util2.DateUtils
import app.util2.EventTracker
import android.app.NotificationManager
import android.content.Context
import api.UserCenter
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.network.rsp.AppConfig
import com.tencent.mmkv.MMKV
import fcm.FcmNotifyManager

/**
 * Holds the inputs for one run. triggerType chooses the source list and is passed on to
 * processPushes or tryShowLocalPush. pushTask supplies the day, block, shown and config checks and
 * receives the accepted batch. pendingPush, when not null, is stored after the batch is handled.
 */
class FcmPushWorkLambda(
    private val triggerType: Int,
    private val silent: Boolean,
    private val pushTask: PushNotifyTask,
    private val pendingPush: FcmPush?
) {

    /**
     * Runs one pass in a fixed order: permission check, limit load, source fetch, day filter,
     * per-type checks, hand-off, then saving pendingPush. It returns nothing. Its effects are
     * tracking events, deletions through FcmNotifyManager, markShown calls on pushTask, the final
     * hand-off and, on the disabled path, clearing pushTask.isRunning.
     */
    suspend fun doFcmPushWork() {
        val systemManagerService =
            NewsApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // areNotificationsEnabled is false when the app may not post notifications at all. In that
        // case the method stops before any push is read, checked or deleted.
        val canDraw = systemManagerService.areNotificationsEnabled()
        if (!canDraw) {
            // This is the only place in this method that clears pushTask.isRunning. The early
            // return also skips the save at the end, so a pendingPush given to a run with
            // notifications off is not stored here.
            pushTask.isRunning = false
            return
        }
        // -1 on the shared NewsApplication field means the limit has not been loaded yet. Once
        // another value is stored there, later runs skip the MMKV read and the JSON parse. If the
        // stored config itself carries -1, the field stays -1 and the load repeats on every run.
        if (NewsApplication.unlockPushShowCount == -1) {
            val config: AppConfig? = try {
                val jsonStr: String = try {
                    // A missing key makes decodeString return null, which becomes an empty string.
                    // An MMKV failure is turned into an empty string too, so the parse below gets
                    // the same input in both cases.
                    MMKV.defaultMMKV().decodeString("key_app_config") ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                }
                // Gson returns null for empty input and throws on malformed JSON. The catch below
                // turns the throw into null, so a missing, empty or broken config all leave config
                // null.
                GsonProvider.gson().fromJson(jsonStr, AppConfig::class.java) as AppConfig?
            } catch (e: Exception) {
                e.toString()
                null
            }
            // With no config the limit falls back to 1. Example: if no key_app_config is stored,
            // config is null and the limit becomes 1, so at most one push is queued per run. A
            // stored value of 3 allows up to three.
            NewsApplication.unlockPushShowCount = config?.unlockPushShowCount ?: 1
        }
        // A show count of 0 means every push that passes its type's checks below is shown
        // without limit.
        val unlockPushShowCount = NewsApplication.unlockPushShowCount.let { if (it == 0) Int.MAX_VALUE else it }
        val currentTimeMillis: Long = System.currentTimeMillis()
        // Holds the candidates that pass the day check, in the order the source list gave them.
        // That order decides which accepted pushes fill the limit first.
        val filteredPushes = ArrayList<FcmPush>()
        // Only trigger types 1, 2 and 6 have a source list. Any other value gives an empty list,
        // which reaches the empty handling below.
        val pushList: List<FcmPush> = when (triggerType) {
            1 -> FcmNotifyManager.getAllLockPushOrder()
            2 -> FcmNotifyManager.getAllUnLockPushOrder()
            6 -> FcmNotifyManager.getAllActionPushOrder()
            else -> ArrayList()
        }
        // A push for which pushTask.isDifferentDay returns true is left out of this run, but this
        // method does not delete it.
        for (push in pushList) {
            if (!pushTask.isDifferentDay(push)) {
                filteredPushes.add(push)
            }
        }
        // With no candidate the empty case goes to PushNotifyTask itself, not to pushTask.
        if (filteredPushes.isEmpty()) {
            PushNotifyTask.tryShowLocalPush(triggerType)
        } else {

            var count = 0
            // Set once list reaches the limit and never cleared during the loop. It is shared by
            // every branch, so after it is set, accepted pushes of any type are no longer added.
            // Branches that call markShown still call it for those pushes.
            var alreadyOverLimit = false
            // Collects the pushes accepted for showing, capped at unlockPushShowCount. It is
            // passed as one batch to processPushes.
            val list = ArrayList<FcmPush>()
            // Each candidate goes through exactly one branch of the when below. The outcome is one
            // of three: rejected (logged and deleted), accepted (queued if the limit allows), or
            // dropped with no call at all.
            for (fcmPush in filteredPushes) {
                // noticeType is matched as a string against the literals below, so only an exact
                // text match selects a branch.
                val type = fcmPush!!.noticeType
                fcmPush.screenStatus
                val pushTimeMillis = fcmPush.timestamp
                val date = DateUtils.formatDate(pushTimeMillis)
                val now = DateUtils.formatDate(currentTimeMillis)
                // A push whose type matches no branch falls to else and is not logged, deleted or
                // queued. In every branch, a push that pushTask reports as already shown is also
                // dropped without logging or deletion. The exception is a branch that tests the
                // user switch or block state first: there, such a push can still be deleted on
                // those grounds.
                when (type) {
                    "3" -> {
                        // When getCurrentUser returns null, the switch test is skipped and the
                        // push is judged only by the later checks. A countryNewsNotice of 0
                        // rejects the push, and any other value lets it through.
                        val user = UserCenter.getCurrentUser()
                        if (user != null && user.countryNewsNotice == 0) {
                            // Every rejection in this method logs Sum_FcmPush_ShowFail with a Type
                            // label, the push id and a numeric Code from FcmNotifyManager. The
                            // codes are noticeType16 for a switch that is off, noticeType13 for a
                            // blocked push and noticeType12 for an invalid config, except where a
                            // branch notes otherwise.
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type",
                                "news",
                                "PushID",
                                fcmPush.pushId,
                                "Code",
                                FcmNotifyManager.getNoticeType16().toString()
                            )
                            // Each rejection is logged first and then deleted by pushId. The same
                            // pair of calls follows every failed check in the branches below.
                            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                            val pushId = fcmPush.pushId
                            val newsId = fcmPush.newsId
                        } else if (pushTask.isBlocked(fcmPush)) {
                            // For type 3, only the blocked case takes its Type label from
                            // PushNotifyTask.getChannelId, built from the push's group and
                            // noticeType. The switch-off and invalid-config cases use the fixed
                            // label "news".
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type",
                                PushNotifyTask.getChannelId(fcmPush.group, fcmPush.noticeType),
                                "PushID",
                                fcmPush.pushId,
                                "Code",
                                FcmNotifyManager.getNoticeType13().toString()
                            )
                            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                        } else if (!pushTask.isAlreadyShown(fcmPush)) {
                            // The push's own config is parsed and judged by
                            // pushTask.hasValidConfig. A valid config moves the push on towards
                            // the limit check, and an invalid one is rejected with code
                            // noticeType12.
                            val pushConfigFromJson = fcmPush.getPushConfigFromJson()
                            val validConfig = pushTask.hasValidConfig(pushConfigFromJson)
                            if (validConfig) {
                                // markShown runs before the limit test. A push that arrives after
                                // the limit is reached is therefore still marked shown, even
                                // though it is not added to list.
                                pushTask.markShown(fcmPush)
                                if (!alreadyOverLimit) {
                                    list.add(fcmPush)
                                    count = list.size
                                    // Worked example with a limit of 2: the first accepted push
                                    // makes list.size 1, which is below the limit. The second
                                    // makes it 2, which meets the limit and sets alreadyOverLimit,
                                    // so a third accepted push is not added. A stored negative
                                    // limit such as -1 is met by the first push, capping the run
                                    // at one. A limit of 0 was widened to Int.MAX_VALUE above.
                                    if (list.size >= unlockPushShowCount) {
                                        if (!list.isEmpty()) {
                                            alreadyOverLimit = true
                                        }
                                    }
                                }
                            } else {
                                EventTracker.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type",
                                    "news",
                                    "PushID",
                                    fcmPush.pushId,
                                    "Code",
                                    FcmNotifyManager.getNoticeType12().toString()
                                )
                                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                                val pushId = fcmPush.pushId
                                val newsId = fcmPush.newsId
                            }
                        }
                    }

                    "5" -> {
                        // Type 5 is gated by hotNewsNotice, the same switch read by types 6, 10,
                        // 12, 15, 16 and 17. Its checks run in the same order as type 3: switch,
                        // block, shown, then config.
                        val user = UserCenter.getCurrentUser()
                        if (user != null && user.hotNewsNotice == 0) {
                            // All three rejections of type 5 use the label New_MorningPaper, with
                            // codes noticeType16, noticeType13 and noticeType12 in turn.
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type",
                                "New_MorningPaper",
                                "PushID",
                                fcmPush.pushId,
                                "Code",
                                FcmNotifyManager.getNoticeType16().toString()
                            )
                            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                        } else if (pushTask.isBlocked(fcmPush)) {
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type",
                                "New_MorningPaper",
                                "PushID",
                                fcmPush.pushId,
                                "Code",
                                FcmNotifyManager.getNoticeType13().toString()
                            )
                            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                        } else if (!pushTask.isAlreadyShown(fcmPush)) {
                            val pushConfigFromJson = fcmPush.getPushConfigFromJson()
                            val validConfig = pushTask.hasValidConfig(pushConfigFromJson)
                            if (validConfig) {
                                // As in type 3, the push is marked shown before the limit is
                                // checked.
                                pushTask.markShown(fcmPush)
                                if (!alreadyOverLimit) {
                                    list.add(fcmPush)
                                    count = list.size
                                    if (list.size >= unlockPushShowCount) {
                                        if (!list.isEmpty()) {
                                            alreadyOverLimit = true
                                        }
                                    }
                                }
                            } else {
                                EventTracker.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type",
                                    "New_MorningPaper",
                                    "PushID",
                                    fcmPush.pushId,
                                    "Code",
                                    FcmNotifyManager.getNoticeType12().toString()
                                )
                                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                            }
                        }
                    }

                    "6" -> {
                        // Type 6 repeats type 5 step for step. Only the report label, New_Topnews,
                        // differs.
                        val user = UserCenter.getCurrentUser()
                        if (user != null && user.hotNewsNotice == 0) {
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type",
                                "New_Topnews",
                                "PushID",
                                fcmPush.pushId,
                                "Code",
                                FcmNotifyManager.getNoticeType16().toString()
                            )
                            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                        } else if (pushTask.isBlocked(fcmPush)) {
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type",
                                "New_Topnews",
                                "PushID",
                                fcmPush.pushId,
                                "Code",
                                FcmNotifyManager.getNoticeType13().toString()
                            )
                            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                        } else if (!pushTask.isAlreadyShown(fcmPush)) {
                            val pushConfigFromJson = fcmPush.getPushConfigFromJson()
                            val validConfig = pushTask.hasValidConfig(pushConfigFromJson)
                            if (validConfig) {
                                pushTask.markShown(fcmPush)
                                if (!alreadyOverLimit) {
                                    list.add(fcmPush)
                                    count = list.size
                                    if (list.size >= unlockPushShowCount) {
                                        if (!list.isEmpty()) {
                                            alreadyOverLimit = true
                                        }
                                    }
                                }
                            } else {
                                EventTracker.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type",
                                    "New_Topnews",
                                    "PushID",
                                    fcmPush.pushId,
                                    "Code",
                                    FcmNotifyManager.getNoticeType12().toString()
                                )
                                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                            }
                        }
                    }

                    "7" -> {
                        // Type 7 is gated by historyNewsNotice and checks switch, block, shown and
                        // config in that order, reporting as New_HistoryToday.
                        val user = UserCenter.getCurrentUser()
                        if (user != null && user.historyNewsNotice == 0) {
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type",
                                "New_HistoryToday",
                                "PushID",
                                fcmPush.pushId,
                                "Code",
                                FcmNotifyManager.noticeType16.toString()
                            )
                            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                        } else if (pushTask.isBlocked(fcmPush)) {
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type",
                                "New_HistoryToday",
                                "PushID",
                                fcmPush.pushId,
                                "Code",
                                FcmNotifyManager.noticeType13.toString()
                            )
                            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                        } else if (!pushTask.isAlreadyShown(fcmPush)) {
                            val pushConfigFromJson = fcmPush.getPushConfigFromJson()
                            val validConfig = pushTask.hasValidConfig(pushConfigFromJson)
                            if (validConfig) {
                                // In this branch a valid push goes straight to the limit check.
                                // markShown is not called here.
                                if (!alreadyOverLimit) {
                                    list.add(fcmPush)
                                    count = list.size
                                    if (list.size >= unlockPushShowCount) {
                                        if (!list.isEmpty()) {
                                            alreadyOverLimit = true
                                        }
                                    }
                                }
                            } else {
                                EventTracker.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type",
                                    "New_HistoryToday",
                                    "PushID",
                                    fcmPush.pushId,
                                    "Code",
                                    FcmNotifyManager.getNoticeType12().toString()
                                )
                                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                            }
                        }
                    }

                    "9" -> {
                        // Type 9 has no user switch and tests the shown state first. A push
                        // already shown is never checked for blocking and never deleted by this
                        // branch.
                        if (!pushTask.isAlreadyShown(fcmPush)) {
                            // A blocked type 9 push is rejected under New_News_EditNews with code
                            // noticeType13 before its config is parsed.
                            if (pushTask.isBlocked(fcmPush)) {
                                EventTracker.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type",
                                    "New_News_EditNews",
                                    "PushID",
                                    fcmPush.pushId,
                                    "Code",
                                    FcmNotifyManager.getNoticeType13().toString()
                                )
                                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                            } else {
                                val pushConfigFromJson = fcmPush.getPushConfigFromJson()
                                val validConfig = pushTask.hasValidConfig(pushConfigFromJson)
                                if (validConfig) {
                                    pushTask.markShown(fcmPush)
                                    if (!alreadyOverLimit) {
                                        list.add(fcmPush)
                                        val item = list.size
                                        if (list.size >= unlockPushShowCount) {
                                            if (!list.isEmpty()) {
                                                alreadyOverLimit = true
                                            }
                                        }
                                    }
                                } else {
                                    EventTracker.logEventWithParams(
                                        "Sum_FcmPush_ShowFail",
                                        "Type",
                                        "New_News_EditNews",
                                        "PushID",
                                        fcmPush.pushId,
                                        "Code",
                                        FcmNotifyManager.getNoticeType12().toString()
                                    )
                                    FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                                }
                            }
                        }
                    }

                    "10", "12" -> {
                        // Type 10 (and the video push, 12, under the same switch) checks the user
                        // switch, then the shown state, then the config, and only then the block state.
                        val user = UserCenter.getCurrentUser()
                        // For types 10 and 12, a switch that is off is reported as News_Media with
                        // code noticeType16. A null user passes this test.
                        if (user != null && user.hotNewsNotice == 0) {
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type",
                                "News_Media",
                                "PushID",
                                fcmPush.pushId,
                                "Code",
                                FcmNotifyManager.getNoticeType16().toString()
                            )
                            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                        } else if (!pushTask.isAlreadyShown(fcmPush)) {
                            val pushConfigFromJson = fcmPush.getPushConfigFromJson()
                            val validConfig = pushTask.hasValidConfig(pushConfigFromJson)
                            if (validConfig) {
                                // markShown runs before isBlocked here. A push found blocked on
                                // the next line has therefore already been marked shown when it is
                                // deleted.
                                pushTask.markShown(fcmPush)
                                if (pushTask.isBlocked(fcmPush)) {
                                    // The blocked case in this branch reports code noticeType12,
                                    // not noticeType13. Blocked and invalid-config pushes of types
                                    // 10 and 12 therefore share one code.
                                    EventTracker.logEventWithParams(
                                        "Sum_FcmPush_ShowFail",
                                        "Type",
                                        "News_Media",
                                        "PushID",
                                        fcmPush.pushId,
                                        "Code",
                                        FcmNotifyManager.getNoticeType12().toString()
                                    )
                                    FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                                } else {
                                    if (!alreadyOverLimit) {
                                        list.add(fcmPush)
                                        val item = list.size
                                        if (list.size >= unlockPushShowCount) {
                                            if (!list.isEmpty()) {
                                                alreadyOverLimit = true
                                            }
                                        }
                                    }
                                }
                            } else {
                                EventTracker.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type",
                                    "News_Media",
                                    "PushID",
                                    fcmPush.pushId,
                                    "Code",
                                    FcmNotifyManager.getNoticeType12().toString()
                                )
                                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                            }
                        }
                    }

                    "15" -> {
                        // Type 15 checks switch, block, shown and config like type 5, but reports
                        // as New_News_CountryMedia.
                        val user = UserCenter.getCurrentUser()
                        if (user != null && user.hotNewsNotice == 0) {
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type",
                                "New_News_CountryMedia",
                                "PushID",
                                fcmPush.pushId,
                                "Code",
                                FcmNotifyManager.noticeType16.toString()
                            )
                            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                        } else if (pushTask.isBlocked(fcmPush)) {
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type",
                                "New_News_CountryMedia",
                                "PushID",
                                fcmPush.pushId,
                                "Code",
                                FcmNotifyManager.noticeType13.toString()
                            )
                            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                        } else if (!pushTask.isAlreadyShown(fcmPush)) {
                            val pushConfigFromJson = fcmPush.getPushConfigFromJson()
                            val validConfig = pushTask.hasValidConfig(pushConfigFromJson)
                            // Unlike types 3, 5, 6 and 22, a valid type 15 push is queued without
                            // a markShown call in this branch.
                            if (validConfig) {
                                if (!alreadyOverLimit) {
                                    list.add(fcmPush)
                                    count = list.size
                                    if (list.size >= unlockPushShowCount) {
                                        if (!list.isEmpty()) {
                                            alreadyOverLimit = true
                                        }
                                    }
                                }
                            } else {
                                EventTracker.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type",
                                    "New_News_CountryMedia",
                                    "PushID",
                                    fcmPush.pushId,
                                    "Code",
                                    FcmNotifyManager.noticeType12.toString()
                                )
                                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                            }
                        }
                    }

                    "16" -> {
                        // Type 16 checks the switch, then the shown state, then a combined
                        // config-or-block test. Every report is labelled News_LocalMedia.
                        val user = UserCenter.getCurrentUser()
                        if (user != null && user.hotNewsNotice == 0) {
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type",
                                "News_LocalMedia",
                                "PushID",
                                fcmPush.pushId,
                                "Code",
                                FcmNotifyManager.noticeType16.toString()
                            )
                            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                        } else {
                            val screenStatus = fcmPush.screenStatus
                            if (!pushTask.isAlreadyShown(fcmPush)) {
                                val pushConfigFromJson = fcmPush.getPushConfigFromJson()
                                val validConfig = pushTask.hasValidConfig(pushConfigFromJson)
                                // The || short-circuits, so isBlocked is asked only when the
                                // config is valid. Blocked and invalid pushes are both reported
                                // with code noticeType12. A valid, unblocked push is queued
                                // without a markShown call.
                                if (!validConfig || pushTask.isBlocked(fcmPush)) {
                                    EventTracker.logEventWithParams(
                                        "Sum_FcmPush_ShowFail",
                                        "Type",
                                        "News_LocalMedia",
                                        "PushID",
                                        fcmPush.pushId,
                                        "Code",
                                        FcmNotifyManager.noticeType12.toString()
                                    )
                                    FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                                } else {
                                    if (!alreadyOverLimit) {
                                        list.add(fcmPush)
                                        count = list.size
                                        if (list.size >= unlockPushShowCount) {
                                            if (!list.isEmpty()) {
                                                alreadyOverLimit = true
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    "17" -> {
                        // Type 17 follows type 16's order and reuses its News_LocalMedia label, so
                        // the Type field of a failure event does not tell the two types apart.
                        val user = UserCenter.getCurrentUser()
                        if (user != null && user.hotNewsNotice == 0) {
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type",
                                "News_LocalMedia",
                                "PushID",
                                fcmPush.pushId,
                                "Code",
                                FcmNotifyManager.noticeType16.toString()
                            )
                            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                        } else if (!pushTask.isAlreadyShown(fcmPush)) {
                            val pushConfigFromJson = fcmPush.getPushConfigFromJson()
                            val validConfig = pushTask.hasValidConfig(pushConfigFromJson)
                            if (!validConfig || pushTask.isBlocked(fcmPush)) {
                                EventTracker.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type",
                                    "News_LocalMedia",
                                    "PushID",
                                    fcmPush.pushId,
                                    "Code",
                                    FcmNotifyManager.noticeType12.toString()
                                )
                                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                            } else {
                                if (!alreadyOverLimit) {
                                    list.add(fcmPush)
                                    count = list.size
                                    if (list.size >= unlockPushShowCount) {
                                        if (!list.isEmpty()) {
                                            alreadyOverLimit = true
                                        }
                                    }
                                }
                            }
                        }
                    }

                    "22" -> {
                        // Type 22 is gated by safeMapNotice and reports as New_CrimeMap. Apart
                        // from the switch and label, it follows type 3's order, including the
                        // markShown call before the limit.
                        val user = UserCenter.getCurrentUser()
                        if (user != null && user.safeMapNotice == 0) {
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type",
                                "New_CrimeMap",
                                "PushID",
                                fcmPush.pushId,
                                "Code",
                                FcmNotifyManager.getNoticeType16().toString()
                            )
                            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                        } else if (pushTask.isBlocked(fcmPush)) {
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type",
                                "New_CrimeMap",
                                "PushID",
                                fcmPush.pushId,
                                "Code",
                                FcmNotifyManager.getNoticeType13().toString()
                            )
                            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                        } else if (!pushTask.isAlreadyShown(fcmPush)) {
                            val pushConfigFromJson = fcmPush.getPushConfigFromJson()
                            val validConfig = pushTask.hasValidConfig(pushConfigFromJson)
                            if (validConfig) {
                                pushTask.markShown(fcmPush)
                                if (!alreadyOverLimit) {
                                    list.add(fcmPush)
                                    count = list.size
                                    if (list.size >= unlockPushShowCount) {
                                        if (!list.isEmpty()) {
                                            alreadyOverLimit = true
                                        }
                                    }
                                }
                            } else {
                                EventTracker.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type",
                                    "New_CrimeMap",
                                    "PushID",
                                    fcmPush.pushId,
                                    "Code",
                                    FcmNotifyManager.getNoticeType12().toString()
                                )
                                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                            }
                        }
                    }

                    "25" -> {
                        // Types 25, 27, 28 and 29 have no user switch. A push not yet shown is
                        // rejected only for an invalid config or a block, both with code
                        // noticeType12, and an accepted one is queued without markShown.
                        if (!pushTask.isAlreadyShown(fcmPush)) {
                            val pushConfigFromJson = fcmPush.getPushConfigFromJson()
                            val validConfig = pushTask.hasValidConfig(pushConfigFromJson)
                            if (!validConfig || pushTask.isBlocked(fcmPush)) {
                                EventTracker.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type",
                                    "Google_Trends",
                                    "PushID",
                                    fcmPush.pushId,
                                    "Code",
                                    FcmNotifyManager.noticeType12.toString()
                                )
                                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                            } else {
                                // The push is added only while alreadyOverLimit is false. Because
                                // that flag is shared across branches, an earlier push of another
                                // type can already have used up the limit.
                                if (!alreadyOverLimit) {
                                    list.add(fcmPush)
                                    count = list.size
                                    if (list.size >= unlockPushShowCount) {
                                        if (!list.isEmpty()) {
                                            alreadyOverLimit = true
                                        }
                                    }
                                }
                            }
                        }
                    }

                    "26" -> {
                        // Type 26 is gated by weatherNotice, the switch shared with types 30 and
                        // 31, and reports as New_BadWeather_Local. Like type 15, it queues a valid
                        // push without calling markShown.
                        val user = UserCenter.getCurrentUser()
                        if (user != null && user.weatherNotice == 0) {
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type",
                                "New_BadWeather_Local",
                                "PushID",
                                fcmPush.pushId,
                                "Code",
                                FcmNotifyManager.noticeType16.toString()
                            )
                            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                        } else if (pushTask.isBlocked(fcmPush)) {
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type",
                                "New_BadWeather_Local",
                                "PushID",
                                fcmPush.pushId,
                                "Code",
                                FcmNotifyManager.noticeType13.toString()
                            )
                            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                        } else if (!pushTask.isAlreadyShown(fcmPush)) {
                            val pushConfigFromJson = fcmPush.getPushConfigFromJson()
                            val validConfig = pushTask.hasValidConfig(pushConfigFromJson)
                            if (validConfig) {
                                if (!alreadyOverLimit) {
                                    list.add(fcmPush)
                                    count = list.size
                                    if (list.size >= unlockPushShowCount) {
                                        if (!list.isEmpty()) {
                                            alreadyOverLimit = true
                                        }
                                    }
                                }
                            } else {
                                EventTracker.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type",
                                    "New_BadWeather_Local",
                                    "PushID",
                                    fcmPush.pushId,
                                    "Code",
                                    FcmNotifyManager.noticeType12.toString()
                                )
                                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                            }
                        }
                    }

                    "27" -> {
                        if (!pushTask.isAlreadyShown(fcmPush)) {
                            val pushConfigFromJson = fcmPush.getPushConfigFromJson()
                            val validConfig = pushTask.hasValidConfig(pushConfigFromJson)
                            if (!validConfig || pushTask.isBlocked(fcmPush)) {
                                // Only type 27 takes its Type label from
                                // BackgroundWorker.NoticeLabels.resolveNoticeLabel, and only on
                                // the failure path. Its label therefore comes from the push
                                // instead of a fixed string.
                                val label = BackgroundWorker.NoticeLabels.resolveNoticeLabel(fcmPush)
                                EventTracker.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type",
                                    label,
                                    "PushID",
                                    fcmPush.pushId,
                                    "Code",
                                    FcmNotifyManager.noticeType12.toString()
                                )
                                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                            } else {
                                if (!alreadyOverLimit) {
                                    list.add(fcmPush)
                                    count = list.size
                                    if (list.size >= unlockPushShowCount) {
                                        if (!list.isEmpty()) {
                                            alreadyOverLimit = true
                                        }
                                    }
                                }
                            }
                        }
                    }

                    "28" -> {
                        if (!pushTask.isAlreadyShown(fcmPush)) {
                            val pushConfigFromJson = fcmPush.getPushConfigFromJson()
                            val validConfig = pushTask.hasValidConfig(pushConfigFromJson)
                            if (!validConfig || pushTask.isBlocked(fcmPush)) {
                                // Type 28 reports its failures as Earthquake, with the same check
                                // order as type 25.
                                EventTracker.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type",
                                    "Earthquake",
                                    "PushID",
                                    fcmPush.pushId,
                                    "Code",
                                    FcmNotifyManager.noticeType12.toString()
                                )
                                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                            } else {
                                if (!alreadyOverLimit) {
                                    list.add(fcmPush)
                                    count = list.size
                                    if (list.size >= unlockPushShowCount) {
                                        if (!list.isEmpty()) {
                                            alreadyOverLimit = true
                                        }
                                    }
                                }
                            }
                        }
                    }

                    "29" -> {
                        if (!pushTask.isAlreadyShown(fcmPush)) {
                            val pushConfigFromJson = fcmPush.getPushConfigFromJson()
                            val validConfig = pushTask.hasValidConfig(pushConfigFromJson)
                            if (!validConfig || pushTask.isBlocked(fcmPush)) {
                                // Type 29 reports its failures as Lottery, with the same check
                                // order as type 25.
                                EventTracker.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type",
                                    "Lottery",
                                    "PushID",
                                    fcmPush.pushId,
                                    "Code",
                                    FcmNotifyManager.noticeType12.toString()
                                )
                                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                            } else {
                                if (!alreadyOverLimit) {
                                    list.add(fcmPush)
                                    count = list.size
                                    if (list.size >= unlockPushShowCount) {
                                        if (!list.isEmpty()) {
                                            alreadyOverLimit = true
                                        }
                                    }
                                }
                            }
                        }
                    }

                    "31", "30" -> {
                        // Type 31 (and today's weather, 30) uses the same switch as type 26 but
                        // reports with the getter codes and calls markShown before the limit check.
                        val user = UserCenter.getCurrentUser()
                        // Both 30 and 31 report as New_Weather_Future, so failure events do not
                        // tell the two types apart.
                        if (user != null && user.weatherNotice == 0) {
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type",
                                "New_Weather_Future",
                                "PushID",
                                fcmPush.pushId,
                                "Code",
                                FcmNotifyManager.getNoticeType16().toString()
                            )
                            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                        } else if (pushTask.isBlocked(fcmPush)) {
                            EventTracker.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type",
                                "New_Weather_Future",
                                "PushID",
                                fcmPush.pushId,
                                "Code",
                                FcmNotifyManager.getNoticeType13().toString()
                            )
                            FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                        } else if (!pushTask.isAlreadyShown(fcmPush)) {
                            val pushConfigFromJson = fcmPush.getPushConfigFromJson()
                            val validConfig = pushTask.hasValidConfig(pushConfigFromJson)
                            if (validConfig) {
                                pushTask.markShown(fcmPush)
                                if (!alreadyOverLimit) {
                                    list.add(fcmPush)
                                    count = list.size
                                    if (list.size >= unlockPushShowCount) {
                                        if (!list.isEmpty()) {
                                            alreadyOverLimit = true
                                        }
                                    }
                                }
                            } else {
                                EventTracker.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type",
                                    "New_Weather_Future",
                                    "PushID",
                                    fcmPush.pushId,
                                    "Code",
                                    FcmNotifyManager.getNoticeType12().toString()
                                )
                                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                            }
                        }
                    }

                    "39" -> {
                        // Type 39 follows type 9: no switch, shown state first, then block with
                        // code noticeType13, then config with noticeType12. Every report is
                        // labelled Post.
                        if (!pushTask.isAlreadyShown(fcmPush)) {
                            if (pushTask.isBlocked(fcmPush)) {
                                EventTracker.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type",
                                    "Post",
                                    "PushID",
                                    fcmPush.pushId,
                                    "Code",
                                    FcmNotifyManager.getNoticeType13().toString()
                                )
                                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                            } else {
                                val pushConfigFromJson = fcmPush.getPushConfigFromJson()
                                val validConfig = pushTask.hasValidConfig(pushConfigFromJson)
                                if (validConfig) {
                                    pushTask.markShown(fcmPush)
                                    if (!alreadyOverLimit) {
                                        list.add(fcmPush)
                                        val item = list.size
                                        if (list.size >= unlockPushShowCount) {
                                            if (!list.isEmpty()) {
                                                alreadyOverLimit = true
                                            }
                                        }
                                    }
                                } else {
                                    EventTracker.logEventWithParams(
                                        "Sum_FcmPush_ShowFail",
                                        "Type",
                                        "Post",
                                        "PushID",
                                        fcmPush.pushId,
                                        "Code",
                                        FcmNotifyManager.getNoticeType12().toString()
                                    )
                                    FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                                }
                            }
                        }
                    }

                    else -> fcmPush.noticeType
                }
            }
            list.size
            filteredPushes.size
            // When nothing survives filtering, including when every candidate was rejected or
            // already shown, the empty case goes to PushNotifyTask itself rather than to
            // pushTask.
            if (list.isEmpty()) {
                PushNotifyTask
                    .tryShowLocalPush(triggerType)
            } else {
                // list is never empty on this path. processPushes receives the capped batch in
                // source order along with the trigger type. Pushes past the limit, pushes of
                // unmatched types and already-shown pushes are not in it.
                pushTask.processPushes(list, triggerType)
            }
        }
        // pendingPush is saved only after the source list was read and the batch was handed on, so
        // it is not among the candidates this run fetched. It is saved whether or not anything was
        // queued, on every path except the early return for disabled notifications.
        if (pendingPush != null) {
            pendingPush.noticeType
            FcmNotifyManager.saveFcmPush(pendingPush)
        }
    }

}
