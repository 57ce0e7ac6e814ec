package com.gallatra.android.novanews.core.eventbus

/** Posted when the signed-in user's country has changed (the weather unit follows it). */
class UserCountryChangeEvent
