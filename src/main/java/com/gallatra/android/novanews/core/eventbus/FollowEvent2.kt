package com.gallatra.android.novanews.core.eventbus

/** The user's followed media changed: the pages that count or list them load again. */
class FollowEvent2
