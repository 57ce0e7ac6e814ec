package com.gallatra.android.novanews.model

/** A task completion waiting to be reported: markDone says the report also ends the task. */
data class TaskBean(val taskId: Int, val markDone: Boolean)
