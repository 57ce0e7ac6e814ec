package com.gallatra.android.novanews.core.eventbus

/** Posted after completed tasks were reported and the points changed. */
class TaskCompleteEvent

/** Posted when an action repeats a one-time task that is already done. */
class TaskOneTimeCompleteStepOverEvent
