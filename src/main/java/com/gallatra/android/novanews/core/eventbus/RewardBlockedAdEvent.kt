package com.gallatra.android.novanews.core.eventbus

/** Posted when a watched reward ad starts or lengthens the ad-free time. */
class RewardBlockedAdEvent
