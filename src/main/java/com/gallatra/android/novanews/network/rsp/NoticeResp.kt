package com.gallatra.android.novanews.network.rsp

/** A list answer: one page of items and the token that asks for the next page. */
data class NoticeResp<T>(val list: ArrayList<T> = ArrayList(), val token: String = "")
