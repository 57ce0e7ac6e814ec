/*
 * Keeps a cached task list and the user's points in MMKV, and reports finished tasks to the
 * backend. syncTask fetches points and the task list at most once per offset day, saves them, then
 * calls reportPendingTasks. That function checks device state and local progress and hands the ids
 * of tasks whose conditions hold to reportCompletedTasks, which marks each one done in the cache,
 * merges the returned points and posts TaskCompleteEvent. updateTaskItem records progress from
 * user actions and queues finished tasks through queueTaskBean. updateTaskItem and
 * reportPendingTasks both take syncMutex, so only one of their passes over the cached task info
 * runs at a time.
 */
@file:JvmName("TaskReq")

package app.task

import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.PreferenceStore
import android.app.NotificationManager
import android.content.Context
import androidx.core.content.ContextCompat
import api.UserServiceHolder
import com.gallatra.android.novanews.R.string as StringRes
import bus.ObservableBus
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.TaskCompleteEvent
import com.gallatra.android.novanews.core.eventbus.TaskOneTimeCompleteStepOverEvent
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.model.TaskBean
import com.gallatra.android.novanews.model.ThirdAuthModel
import com.gallatra.android.novanews.network.rsp.TaskInfo
import com.gallatra.android.novanews.network.rsp.TaskItem
import com.gallatra.android.novanews.network.rsp.UserPoints
import com.novanews.analysis.AnalyticsIds
import com.tencent.mmkv.MMKV
import eventbus.EventBus
import eventbus.EventBusHolder
import json.GsonProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import request.RequestConfig
import java.util.Calendar
import java.util.Random

/**
 * Shared list of queued (id, done) pairs. Each add and the clear in resetTasks happen inside
 * synchronized(pendingTasks), because adds come from separate IO coroutines.
 */
val pendingTasks = arrayListOf<TaskBean>()
var pendingCount = 0
var pointsSyncedFlag = false
/**
 * While true, ensureSynced answers true without looking at the cache; syncTask and resetTasks set
 * it back to false.
 */
var syncInProgress = false
/**
 * When set, syncTask runs even if the same-day check would skip it, and copies local progress over
 * from the old cache; it is cleared once the merged list is saved.
 */
var forceSyncFlag = false
/**
 * A kotlinx Mutex is not reentrant: updateTaskItem and reportPendingTasks each hold it for their
 * whole pass, so calling one from within the other would suspend forever.
 */
val syncMutex = Mutex()

suspend fun ensureSynced(): Boolean {
    // Returns true while syncInProgress is set; otherwise true only when every cached task passes
    // checkRealDone, which also holds for an empty list.
    return if (syncInProgress) true else withContext(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
        fetchTaskInfo().list.all { it.checkRealDone() }
    }
}

fun queueTaskBean(id: Int, done: Boolean) {
    // Launches in its own scope, so the caller does not wait; when called from updateTaskItem, the
    // enqueue runs outside syncMutex.
    CoroutineScope(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler).launch {
        synchronized(pendingTasks) { pendingTasks.add(TaskBean(id, done)) }
        // Every enqueue triggers one ProcessTaskCoroutine run on the IO dispatcher.
        refreshTasks()
    }
}

/**
 * Sends all ids in one request. Only when it succeeds are the tasks marked done, the points merged
 * and the events fired, so a failed call leaves the cached tasks as they were.
 */
suspend fun reportCompletedTasks(n: ArrayList<Int>) {

    (n.toString())
    try {
        val cTaskDoneMMapTime = 3
        val id = 14
        val config = RequestConfig(cTaskDoneMMapTime, id)
        // The client id is the prefix plus the current epoch milliseconds, so each call sends a
        // different value.
        val clientId = "patch_" + System.currentTimeMillis().toString()
        val result = UserServiceHolder.instance.executor.request(config) {
            it.getCompletedTaskList(hashMapOf("task_ids" to n, "client_id" to clientId))
        }

        val error = result.error

        if (error != null) {
            (error.message)
            (n.toString())
            // On a request error nothing is marked or cached; the outer catch only covers thrown
            // exceptions.
            return
        }

        // markTaskDone loads and saves the cache once per id, so three ids mean three loads and
        // three saves of the task info.
        n.forEach { markTaskDone(it, true) }

        // A missing key yields an empty string, which Gson parses to null, so the branch below
        // then stores the server points as they are.
        var oldPointsStr = try {
            MMKV.defaultMMKV().decodeString("MMKV_KEY_CACHE_USER_ONLY_POINTS") ?: ""
        } catch (e: Exception) {
            (e.toString())
            ""
        }

        var oldPointsObj = try {
            GsonProvider.getGson().fromJson(oldPointsStr, UserPoints::class.java)
        } catch (e: Exception) {
            (e.toString())
            null
        }

        val response = result.value
        val taskUserPointsResp = response?.data

        if (taskUserPointsResp != null) {
            if (oldPointsObj == null) {
                val newUserPoints = taskUserPointsResp.userPoints
                if (newUserPoints != null) {
                    PreferenceStore.putObject(newUserPoints, "MMKV_KEY_CACHE_USER_ONLY_POINTS")
                }
            } else {
                val newUserPoints = taskUserPointsResp.userPoints
                if (newUserPoints != null) {
                    // A newer server timestamp wins outright: cached updateTime 40 and server
                    // updateTime 50 stores the server object.
                    if (oldPointsObj.updateTime < newUserPoints.updateTime) {
                        PreferenceStore.putObject(newUserPoints, "MMKV_KEY_CACHE_USER_ONLY_POINTS")
                    } else {
                        // Otherwise the cached object is kept and only the added amount is
                        // applied. For example, cached 100 with addPoint 10 saves 110, keeping the
                        // cached updateTime.
                        val totalPoints = oldPointsObj.points + taskUserPointsResp.addPoint
                        oldPointsObj.points = totalPoints

                        (taskUserPointsResp.addPoint)

                        PreferenceStore.putObject(oldPointsObj, "MMKV_KEY_CACHE_USER_ONLY_POINTS")
                    }
                }
            }
        }

        val event = TaskCompleteEvent()
        val bus = EventBusHolder.getBus() as EventBus?
        bus?.post(false, TaskCompleteEvent::class.java.name, event)

        (n.toString())
        // One tracker report per id sent, e.g. three reports for [1, 2, 4].
        for (i in n.indices) {
            EventTracker.reportNewsTask()
        }

        // Failures here are caught on their own, so a tracker or cache error cannot skip the work
        // already saved above.
        try {
            val oneTimeTasks = ArrayList<TaskItem>()
            val tasks = checkOneTimeTasks()
            for (task in tasks) {
                if (task.isOneTimeTask()) {
                    oneTimeTasks.add(task)
                }
            }

            val undoneTasks = ArrayList<TaskItem>()
            for (task in oneTimeTasks) {
                if (!task.checkTaskDone()) {
                    undoneTasks.add(task)
                }
            }

            // Reported only when no one-time task is left undone, which includes a list with no
            // one-time tasks at all.
            if (undoneTasks.isEmpty()) {
                EventTracker.reportTaskComplete()
            }
        } catch (e: Throwable) {
            (e.message)
        }
    } catch (e: Throwable) {
        // Any other throw, including from the request, ends here and the function returns
        // normally.
        e.printStackTrace()
    }
}

suspend fun fetchUserPoints(): UserPoints? {
    return withContext(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
        try {
            // Reads only the cache. A missing key parses to null, and malformed JSON is caught and
            // also gives null.
            GsonProvider.getGson().fromJson(PreferenceStore.getString("MMKV_KEY_CACHE_USER_ONLY_POINTS") ?: "", UserPoints::class.java)
        } catch (e: Exception) {
            null
        }
    }
}

/** The user's points, asked of the backend and kept; the kept ones when the request fails. */
suspend fun UserPointsSuspend(): UserPoints? {
    // Any failure along the nested chain collapses to null.
    val points = UserServiceHolder.instance.executor.request(RequestConfig(3, 14)) { it.getUserTaskPoints() }.value?.data?.userPoints
    saveUserPoints(points)
    // A failed request keeps the cached points and returns them; a successful one returns the
    // fresh object without rereading the cache.
    return points ?: fetchUserPoints()
}

/** The task state under the name the me tab's logout calls (TaskReqKt.clearTaskCache). */
object TaskReqKt {
    /** The signed-out user's points and tasks are dropped, and the new session's are synced. */
    fun clearTaskCache() = resetTasks()
}

/** Keeps the points the server answered with; null leaves the cache as it is. */
fun saveUserPoints(points: UserPoints?) {
    if (points != null) PreferenceStore.putObject(points, "MMKV_KEY_CACHE_USER_ONLY_POINTS")
}

/** Keeps the day's sign-in state that the backend answered (null leaves the kept one). */
fun syncSignInStatus(status: com.gallatra.android.novanews.network.rsp.SignInStatus?) {
    if (status != null) PreferenceStore.putObject(status, "MMKV_KEY_CACHE_SIGN_IN_STATUS")
}

suspend fun fetchTaskInfo(): TaskInfo {
    return withContext(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
        try {
            // Never returns null: a missing or unparsable cache falls back to a default TaskInfo,
            // so callers can read list directly.
            GsonProvider.getGson().fromJson(PreferenceStore.getString("mmkv_key_cache_task_info") ?: "", TaskInfo::class.java)
        } catch (e: Exception) {
            null
        } ?: TaskInfo()
    }
}

suspend fun checkOneTimeTasks(): List<TaskItem> {
    // A thin wrapper over fetchTaskInfo; the extra withContext re-enters the same IO dispatcher.
    return withContext(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) { fetchTaskInfo().list }
}

/**
 * Maps task ids to string resources. Ids 101 to 108 use one string when doneTimes is 1 and a
 * second string formatted with the count otherwise; for example, 103 with doneTimes 3 gives
 * App_Tasks26 filled with "3". Any id not listed returns an empty string.
 */
fun getTaskTitle(taskId: Int, context: Context, doneTimes: Int): String {
    if (taskId == 1) {
        return context.getString(StringRes.App_Tasks21)
    } else if (taskId == 5) {
        return context.getString(StringRes.App_FSI_Turnonpop)
    } else if (taskId == 2) {
        return context.getString(StringRes.App_Tasks20)
    } else if (taskId == 3) {
        return context.getString(StringRes.App_Tasks22)
    } else if (taskId == 4) {
        return context.getString(StringRes.App_Tasks23)
    } else if (taskId == 100) {
        return context.getString(StringRes.App_Tasks17)
    } else if (taskId == 101) {
        if (doneTimes == 1) {
            return context.getString(StringRes.App_Tasks31)
        } else {
            return context.getString(StringRes.App_Tasks24, doneTimes.toString())
        }
    } else if (taskId == 102) {
        if (doneTimes == 1) {
            return context.getString(StringRes.App_Tasks32)
        } else {
            return context.getString(StringRes.App_Tasks25, doneTimes.toString())
        }
    } else if (taskId == 103) {
        if (doneTimes == 1) {
            return context.getString(StringRes.App_Tasks33)
        } else {
            return context.getString(StringRes.App_Tasks26, doneTimes.toString())
        }
    } else if (taskId == 104) {
        if (doneTimes == 1) {
            return context.getString(StringRes.App_Tasks34)
        } else {
            return context.getString(StringRes.App_Tasks27, doneTimes.toString())
        }
    } else if (taskId == 105) {
        if (doneTimes == 1) {
            return context.getString(StringRes.App_Tasks35)
        } else {
            return context.getString(StringRes.App_Tasks28, doneTimes.toString())
        }
    } else if (taskId == 106) {
        if (doneTimes == 1) {
            return context.getString(StringRes.App_Tasks36)
        } else {
            return context.getString(StringRes.App_Tasks29, doneTimes.toString())
        }
    } else if (taskId == 107) {
        if (doneTimes == 1) {
            return context.getString(StringRes.App_Tasks37)
        } else {
            return context.getString(StringRes.App_Tasks30, doneTimes.toString())
        }
    } else if (taskId == 108) {
        if (doneTimes == 1) {
            return context.getString(StringRes.App_Tasks_Seead)
        } else {
            return context.getString(StringRes.App_Tasks_Seeads, doneTimes.toString())
        }
    } else if (taskId == 109) {
        return context.getString(StringRes.App_EventName_Read)
    } else {
        return ""
    }
}

suspend fun markTaskDone(taskId: Int, done: Boolean) {
    val taskInfo = fetchTaskInfo()
    val filteredList = ArrayList<TaskItem>()
    for (item in taskInfo.list) {
        if (item.id == taskId) {
            filteredList.add(item)
        }
    }

    // Only the first matching item is changed. If none matches, taskItem is null and the unchanged
    // task info is still written back.
    var taskItem: TaskItem? = if (filteredList.isEmpty()) null else filteredList[0]
    (taskItem.toString())

    // With done false the item only gets updateAliveDoneRound; both branches write the whole task
    // info back to the same key.
    if (done) {
        taskItem?.markTaskDone()
        PreferenceStore.putObject(taskInfo, "mmkv_key_cache_task_info")
        (taskItem.toString())
    } else {
        taskItem?.updateAliveDoneRound()
        PreferenceStore.putObject(taskInfo, "mmkv_key_cache_task_info")
        (taskItem.toString())
    }

    // Completing task 107 also zeroes the stored foreground duration, the same key updateTaskItem
    // resets when an ALIVE round is not yet done.
    if (taskId == 107) {
        try {
            MMKV.defaultMMKV().encode("mmkv_foreground_duration", 0L)
        } catch (e: Exception) {
            (e.toString())
        }
    }

    try {
        // Several ActionType entries can share one taskId, and each one logs its own
        // Sum_CompletedTask event with its own event name.
        val eventTypes = ArrayList<ActionType>()
        for (actionType in ActionType.values()) {
            if (actionType.taskId == taskId) {
                eventTypes.add(actionType)
            }
        }

        val mappedResults = ArrayList<Unit>()
        for (actionType in eventTypes) {
            val thisRef = EventTracker
            val eventName = "Sum_CompletedTask"
            val eventType = "Task"
            val eventParam = actionType.eventName
            thisRef.logEventWithTwoParams(eventName, eventType, eventParam)
            mappedResults.add(Unit)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

suspend fun refreshTasks() {
    // Suspends until the ProcessTaskCoroutine run finishes on the IO dispatcher.
    withContext(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) { ProcessTaskCoroutine().run() }
}

fun resetTasks() {
    // Each key removal has its own try, so one failing key does not stop the others.
    try {
        MMKV.defaultMMKV().removeValueForKey("MMKV_KEY_CACHE_USER_ONLY_POINTS")
    } catch (e: Exception) {
        (e.toString())
    }
    try {
        MMKV.defaultMMKV().removeValueForKey("mmkv_key_cache_task_info")
    } catch (e: Exception) {
        (e.toString())
    }
    try {
        MMKV.defaultMMKV().removeValueForKey("mmkv_key_last_sync_task_time")
    } catch (e: Exception) {
        (e.toString())
    }
    try {
        MMKV.defaultMMKV().removeValueForKey("mmkv_key_cache_user_task_sign_in_config")
    } catch (e: Exception) {
        (e.toString())
    }
    // Beans queued in the old session are dropped under the same lock that queueTaskBean uses.
    synchronized(pendingTasks) { pendingTasks.clear() }
    pointsSyncedFlag = false
    syncInProgress = false
    // With the task info key just removed, the cached parse yields null, so the same-day check
    // cannot skip and a fresh sync is launched.
    syncTask()
}

/**
 * Returns null when the sync is skipped, otherwise the launched Job.
 */
fun syncTask(): Job? {
    var tasks = try {
        MMKV.defaultMMKV().decodeString("mmkv_key_cache_task_info") ?: ""
    } catch (e: Exception) {
        (e.toString())
        ""
    }

    val taskInfo = try {
        GsonProvider.getGson().fromJson(tasks, TaskInfo::class.java)
    } catch (e: Exception) {
        (e.toString())
        null
    }

    var randomMinute = try {
        MMKV.defaultMMKV().decodeInt("mmkv_key_random_minute", -1)
    } catch (e: Exception) {
        (e.toString())
        -1
    }

    // The offset is picked once, from 0 to 30 minutes, and stored so later calls reuse it.
    if (randomMinute == -1) {
        randomMinute = Random().nextInt(31)
        try {
            MMKV.defaultMMKV().encode("mmkv_key_random_minute", randomMinute)
        } catch (e: Exception) {
            (e.toString())
        }
    }

    val currentTime = AnalyticsIds.currentTimeMillis()
    // Shifting now back by the offset moves this device's day boundary. With offset 20, a call at
    // 00:10 counts as 23:50 of the previous day, so a sync made earlier on that previous day still
    // causes a skip.
    val adjustedTime = currentTime - randomMinute * 60 * 1000L

    // Stored by a successful sync as unshifted current time. A missing key decodes to 0, which
    // bypasses the day check.
    val lastSyncTime = try {
        MMKV.defaultMMKV().decodeLong("mmkv_key_last_sync_task_time")
    } catch (e: Exception) {
        (e.toString())
        0L
    }

    // Skip the sync when the cached tasks were already synced on the same (offset) day
    if (lastSyncTime != 0L) {
        val cal1 = Calendar.getInstance()
        cal1.setTimeInMillis(adjustedTime)

        val cal2 = Calendar.getInstance()
        cal2.setTimeInMillis(lastSyncTime)

        // Calendar field 1 is YEAR and 6 is DAY_OF_YEAR, so both the year and the day of year must
        // match.
        val year1 = cal1.get(1)
        val dayOfYear1 = cal1.get(6)
        val year2 = cal2.get(1)
        val dayOfYear2 = cal2.get(6)

        if (year1 == year2 && dayOfYear1 == dayOfYear2 && taskInfo != null) {
            // An empty cached list or a set forceSyncFlag still triggers a sync on the same day.
            if (!taskInfo.list.isEmpty() && !forceSyncFlag) {
                return null
            }
        }
    }

    return CoroutineScope(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler).launch {
        // If ObservableBus has no value for the app context yet, the requests wait two seconds
        // first.
        if (ObservableBus.getValue(NewsApplication.appContext) == null) {
            delay(2000L)
        }

        // The points fetch is independent: its failure does not stop the task list request below.
        val pointsResult = UserServiceHolder.instance.executor
            .request(RequestConfig(3, 14)) { it.getUserTaskPoints() }

        val pointsError = pointsResult.error
        if (pointsError != null) {
            (pointsError.message)
        } else {
            val resp = pointsResult.value
            val taskPoints = resp?.data
            taskPoints?.userPoints?.let { points ->
                (points.toString())
                PreferenceStore.putObject(points, "MMKV_KEY_CACHE_USER_ONLY_POINTS")
            }
        }

        val result = UserServiceHolder.instance.executor
            .request(RequestConfig(3, 14)) { it.getTaskList() }

        val error = result.error

        if (error != null) {
            (error.message)
        } else {
            // Cleared only on a successful response; a failed one leaves syncInProgress as it was.
            syncInProgress = false
            val data = result.value
            data?.data?.let { newTask ->
                (newTask.toString())

                // Items with id 5 are dropped before saving, so the list this sync saves never
                // holds task 5.
                val filtered = ArrayList<TaskItem>()
                for (item in newTask.list) {
                    if (item.id != 5) {
                        filtered.add(item)
                    }
                }
                newTask.list = filtered

                if (forceSyncFlag) {
                    val oldTasksStr = try {
                        MMKV.defaultMMKV().decodeString("mmkv_key_cache_task_info") ?: ""
                    } catch (e: Exception) {
                        (e.toString())
                        ""
                    }
                    val oldTasks = try {
                        GsonProvider.getGson().fromJson(oldTasksStr, TaskInfo::class.java)
                    } catch (e: Exception) {
                        (e.toString())
                        null
                    }

                    // For each task present in both lists, the new server item takes the old local
                    // done ids, alive time and alive round, so recorded progress survives the
                    // refresh. Tasks only on the server keep the server's values.
                    if (oldTasks != null) {
                        try {
                            for (oldItem in oldTasks.list) {
                                for (newItem in newTask.list) {
                                    if (newItem.id == oldItem.id) {
                                        newItem.localDoneIds.clear()
                                        newItem.localDoneIds.addAll(oldItem.localDoneIds)
                                        newItem.aliveTime = oldItem.aliveTime
                                        newItem.aliveDoneRound = oldItem.aliveDoneRound
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            (e.message)
                        }
                    }

                    PreferenceStore.putObject(newTask, "mmkv_key_cache_task_info")
                    // Cleared only after a successful fetch and save; a failed request leaves it
                    // set for the next call.
                    forceSyncFlag = false
                } else {
                    PreferenceStore.putObject(newTask, "mmkv_key_cache_task_info")
                }

                // The unshifted time is stored, and the next call compares it against the shifted
                // now.
                val syncTime = AnalyticsIds.currentTimeMillis()

                try {
                    // Written only after a successful list fetch, so a failed sync is tried again
                    // on the next call, even on the same day.
                    MMKV.defaultMMKV().encode("mmkv_key_last_sync_task_time", syncTime.toLong())
                } catch (e: Exception) {
                    (e.toString())
                }

                // Runs inside the launched coroutine, so pending completions are checked against
                // the freshly saved list before the Job finishes.
                reportPendingTasks()
            }
        }

        fetchUserPoints()
    }
}

/**
 * value goes to updateAliveTime for ALIVE and is used as a local id for every other action.
 */
fun updateTaskItem(enum: ActionType, value: Long) {
    (enum.toString())

    // The whole read-modify-write of the cached task info runs under syncMutex, so it does not
    // overlap reportPendingTasks.
    CoroutineScope(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler).launch { syncMutex.withLock {
        val taskInfo = fetchTaskInfo()
        val taskList = taskInfo.list

        // Nothing happens when the cache is empty or has no item with this action's taskId.
        if (!taskList.isEmpty()) {
            val taskId = enum.taskId

            val filteredList = ArrayList<TaskItem>()
            for (item in taskList) {
                if (item.id == taskId) {
                    filteredList.add(item)
                }
            }

            if (!filteredList.isEmpty()) {
                val taskItem = filteredList[0]
                (taskItem.toString())

                // Tasks not yet really done record progress; tasks already done only go through
                // the one-time branch below.
                if (!taskItem.checkRealDone()) {
                    val isOneTime = taskItem.isOneTimeTask()
                    if (isOneTime) {
                        // A one-time task is queued as finished on its first matching action.
                        queueTaskBean(taskId, true)
                    } else {
                        val action = value
                        if (enum === ActionType.ALIVE) {
                            // The alive time is saved before the round check, so progress persists
                            // even when the round is not yet complete.
                            taskItem.updateAliveTime(action)
                            PreferenceStore.putObject(taskInfo, "mmkv_key_cache_task_info")
                            if (taskItem.checkRoundTaskDone()) {
                                queueTaskBean(taskId, taskItem.needChangeTaskDone())
                            } else {
                                // An unfinished round resets the stored foreground duration to
                                // zero.
                                PreferenceStore.putLong(0L, "mmkv_foreground_duration")
                            }
                        } else {
                            // A repeated id is ignored, so the same value sent twice adds no
                            // progress; only a new id is marked, saved and checked against the
                            // round.
                            if (!taskItem.checkLocalIdTaskDone(action)) {
                                taskItem.markLocalIdTaskDone(action)
                                PreferenceStore.putObject(taskInfo, "mmkv_key_cache_task_info")
                                (taskItem.toString())
                                if (taskItem.checkRoundTaskDone()) {
                                    // needChangeTaskDone supplies the bean's done flag.
                                    queueTaskBean(taskId, taskItem.needChangeTaskDone())
                                }
                            }
                        }
                    }
                } else {
                    if (taskItem.isOneTimeTask()) {
                        // An action on an already finished one-time task posts
                        // TaskOneTimeCompleteStepOverEvent and may report overall completion.
                        val bus = EventBusHolder.getBus() as EventBus?
                        val busKey = TaskOneTimeCompleteStepOverEvent::class.java.name
                        val busEvent: Any = TaskOneTimeCompleteStepOverEvent()
                        bus?.post(false, busKey, busEvent)

                        try {
                            val oneTimeTaskList = ArrayList<TaskItem>()
                            for (t in taskList) {
                                if (t.isOneTimeTask()) {
                                    oneTimeTaskList.add(t)
                                }
                            }

                            val undoneTasks = ArrayList<TaskItem>()
                            for (t in oneTimeTaskList) {
                                if (!t.checkTaskDone()) {
                                    undoneTasks.add(t)
                                }
                            }

                            // Same rule as in reportCompletedTasks: reported when no one-time task
                            // is left undone.
                            if (undoneTasks.isEmpty()) {
                                EventTracker.reportTaskComplete()
                            }
                        } catch (error: Throwable) {
                            (error.message)
                        }
                    }
                    (enum.toString())
                }
            }
        }
    } }
}

// Collects tasks whose conditions are already met locally and reports them as completed
suspend fun reportPendingTasks() {
    // Locked by hand with the unlock in finally, so the mutex is released even when
    // reportCompletedTasks throws; that call runs while the lock is held.
    syncMutex.lock()
    try {
        val app = NewsApplication.appContext
        var notificationManager = app.getSystemService("notification") as NotificationManager
        // Device state is read once up front, and the same values apply to every task in the loop.
        val notificationEnabled = notificationManager.areNotificationsEnabled()

        val app2 = NewsApplication.appContext
        // Only coarse location is checked; a result of 0 is PackageManager.PERMISSION_GRANTED.
        val permissionResult = ContextCompat.checkSelfPermission(
            app2,
            "android.permission.ACCESS_COARSE_LOCATION"
        )

        var locationPermissionGranted = 0
        if (permissionResult == 0) locationPermissionGranted = 1

        val isDefaultLauncher = DeskWidgetHelper.isWidgetAdded()

        val thirdAuthStr = try {
            MMKV.defaultMMKV().decodeString("third_auth_key") ?: ""
        } catch (e: Exception) {
            (e.toString())
            ""
        }

        // Third auth counts as present when the stored string parses to a non-null ThirdAuthModel.
        // An empty value parses to null and a parse error is caught, and both give 0.
        var hasThirdAuth = 0
        try {
            val thirdAuthModel = GsonProvider.getGson().fromJson(thirdAuthStr, ThirdAuthModel::class.java)
            if (thirdAuthModel != null) hasThirdAuth = 1
        } catch (e: Exception) {
            (e.toString())
            hasThirdAuth = 0
        }

        val taskInfoStr = try {
            MMKV.defaultMMKV().decodeString("mmkv_key_cache_task_info") ?: ""
        } catch (e: Exception) {
            (e.toString())
            ""
        }

        val taskInfo = try {
            GsonProvider.getGson().fromJson(taskInfoStr, TaskInfo::class.java)
        } catch (e: Exception) {
            (e.toString())
            null
        }

        // With no parsable cache, nothing is reported.
        if (taskInfo != null) {
            val completedTaskIds = ArrayList<Int>()

            val taskCount = taskInfo.list.size
            var i = 0
            while (i < taskCount) {
                val task = taskInfo.list.get(i)
                val taskId = task.id

                // Ids 1 to 4 each need one device condition, and id 5 needs none, always together
                // with not already really done. For example, notifications on, no widget and tasks
                // 1 and 3 open yields [1].
                when (taskId) {
                    1 -> {
                        if (notificationEnabled && !task.checkRealDone()) {
                            val id = task.id
                            completedTaskIds.add(id)
                        }
                    }
                    5 -> {
                        if (!task.checkRealDone()) {
                            val id = task.id
                            completedTaskIds.add(id)
                        }
                    }
                    2 -> {
                        if (locationPermissionGranted != 0 && !task.checkRealDone()) {
                            val id = task.id
                            completedTaskIds.add(id)
                        }
                    }
                    3 -> {
                        if (isDefaultLauncher && !task.checkRealDone()) {
                            val id = task.id
                            completedTaskIds.add(id)
                        }
                    }
                    4 -> {
                        if (hasThirdAuth != 0 && !task.checkRealDone()) {
                            val id = task.id
                            completedTaskIds.add(id)
                        }
                    }
                    else -> {
                        // Any other task qualifies when needChangeTaskDone or checkAliveTime holds
                        // and it is not yet really done.
                        if (task.needChangeTaskDone() || task.checkAliveTime()) {
                            if (!task.checkRealDone()) {
                                (task.toString())
                                val id = task.id
                                completedTaskIds.add(id)
                            }
                        }
                    }
                }
                i++
            }

            // All collected ids go out in a single reportCompletedTasks call.
            if (!completedTaskIds.isEmpty()) {
                reportCompletedTasks(completedTaskIds)
            }
        }
    } finally {
        syncMutex.unlock()
    }
}
