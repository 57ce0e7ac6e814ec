package com.gallatra.android.novanews.core.eventbus

/** The user's preferences changed; [userLoaded] when they came with a newly loaded user. */
class PreferenceEvent(val userLoaded: Boolean = false)
