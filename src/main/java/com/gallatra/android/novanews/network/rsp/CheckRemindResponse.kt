package com.gallatra.android.novanews.network.rsp

/** The unread notices' count, and the seq to check from next time (api/interact/checkRemind). */
class CheckRemindResponse(val count: Int = 0, val seq: Long = 0L)
