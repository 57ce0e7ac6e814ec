package com.gallatra.android.novanews.network.req

/** Asks for page number page, size items at most. */
data class PageReq(val page: Int, val size: Int)
