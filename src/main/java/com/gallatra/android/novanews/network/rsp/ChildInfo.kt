package com.gallatra.android.novanews.network.rsp

/** A missing child asked for by id. */
class ChildInfo(val info: ChildInfoDetail? = null)
