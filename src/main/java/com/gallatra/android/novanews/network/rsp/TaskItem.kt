package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/**
 * One task of the task centre. A one-time task (type 1) is done once; a round task is done
 * count times a round (distinct news ids, or aliveTime minutes for the stay task) for up to
 * maxRound rounds a day. localDoneIds, aliveTime and aliveDoneRound are the progress kept on the
 * device until the server counts a round.
 */
data class TaskItem(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("points")
    val points: Int = 0,
    @SerializedName("count")
    val count: Int = 1,
    @SerializedName("max_round")
    val maxRound: Int = 1,
    @SerializedName("done_round")
    var doneRound: Int = 0,
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("local_done_ids")
    val localDoneIds: MutableList<Long> = ArrayList(),
    @SerializedName("alive_time")
    var aliveTime: Long = 0,
    @SerializedName("alive_done_round")
    var aliveDoneRound: Int = 0,
) {
    fun isOneTimeTask(): Boolean = type == 1

    /** The server has counted the task as done (every round of a round task). */
    fun checkTaskDone(): Boolean = status == 1

    fun checkRealDone(): Boolean = checkTaskDone() || (!isOneTimeTask() && doneRound >= maxRound)

    /** The button shows done: a one-time task done, or every round of a round task. */
    fun checkTaskOneTimeSpecialDone(): Boolean = checkRealDone()

    /** The rounds done of a round task, e.g. " (1/3)". */
    val roundContent: String get() = " ($doneRound/$maxRound)"

    /** The round under way has its count actions. */
    fun checkRoundTaskDone(): Boolean =
        localDoneIds.size >= count || aliveTime >= count * MINUTE

    fun checkAliveTime(): Boolean = aliveTime >= count * MINUTE && aliveDoneRound < maxRound

    /** This round, once counted, ends the task. */
    fun needChangeTaskDone(): Boolean = checkRoundTaskDone() && doneRound + 1 >= maxRound

    fun checkLocalIdTaskDone(localId: Long): Boolean = localId in localDoneIds

    fun markLocalIdTaskDone(localId: Long) {
        localDoneIds.add(localId)
    }

    fun updateAliveTime(time: Long) {
        aliveTime += time
    }

    /** The server counted a round: its local progress starts again. */
    fun markTaskDone() {
        doneRound++
        if (isOneTimeTask() || doneRound >= maxRound) status = 1
        localDoneIds.clear()
        aliveTime = 0
    }

    /** The server counted a round that does not end the task. */
    fun updateAliveDoneRound() {
        aliveDoneRound++
        markTaskDone()
    }

    companion object {
        const val MINUTE = 60_000L
    }
}
