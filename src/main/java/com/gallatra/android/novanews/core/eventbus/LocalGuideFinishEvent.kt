package com.gallatra.android.novanews.core.eventbus

/** Posted when the user has chosen a city for the first time, which ends the local guide. */
class LocalGuideFinishEvent
