package com.gallatra.android.novanews.network.rsp

/** A missing or wanted person asked for by id. */
class PersonInfo(val info: PersonInfoDetail? = null)
