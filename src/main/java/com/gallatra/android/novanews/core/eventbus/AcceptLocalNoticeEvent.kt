package com.gallatra.android.novanews.core.eventbus

/** The reader accepted the local notices: the notice tip goes. */
class AcceptLocalNoticeEvent
