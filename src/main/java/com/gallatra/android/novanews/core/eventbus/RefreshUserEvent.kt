package com.gallatra.android.novanews.core.eventbus

/** Posted when the signed-in user's data has changed and the screens showing it should reload. */
class RefreshUserEvent
