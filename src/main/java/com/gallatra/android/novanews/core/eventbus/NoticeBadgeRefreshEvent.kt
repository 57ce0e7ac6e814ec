package com.gallatra.android.novanews.core.eventbus

/** The notices were read: their badges are counted again. */
class NoticeBadgeRefreshEvent
