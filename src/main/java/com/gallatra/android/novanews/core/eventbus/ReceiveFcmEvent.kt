package com.gallatra.android.novanews.core.eventbus

/** A push message arrived: the notice reminders are fetched again. */
class ReceiveFcmEvent
