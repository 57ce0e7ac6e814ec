package com.gallatra.android.novanews.core.eventbus

/** The Google Play review was asked for: the screens other than the main one finish. */
class GoogleReviewEvent
