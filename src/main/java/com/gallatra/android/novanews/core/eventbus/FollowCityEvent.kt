package com.gallatra.android.novanews.core.eventbus

/** The followed cities changed. */
class FollowCityEvent
