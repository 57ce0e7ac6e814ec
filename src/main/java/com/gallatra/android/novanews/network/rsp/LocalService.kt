package com.gallatra.android.novanews.network.rsp

/** A local service of the local tab's header row; a tap opens it as a link. */
class LocalService
