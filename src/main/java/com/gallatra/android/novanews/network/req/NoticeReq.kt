/*
 * Carries a notice type and a sequence number, both defaulting to zero.
 */
package com.gallatra.android.novanews.network.req

class NoticeReq(val type: Int = 0, val sequence: Long = 0)
