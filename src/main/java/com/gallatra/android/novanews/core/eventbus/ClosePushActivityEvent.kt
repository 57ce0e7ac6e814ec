package com.gallatra.android.novanews.core.eventbus

/** A push screen ([name], its class) has opened: the other push screens close. */
class ClosePushActivityEvent(val name: String)
