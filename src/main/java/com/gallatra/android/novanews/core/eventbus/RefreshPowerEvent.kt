package com.gallatra.android.novanews.core.eventbus

/** The user's power (VIP, points) changed: screens showing it refresh. */
class RefreshPowerEvent
