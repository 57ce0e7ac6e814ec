package com.gallatra.android.novanews.core.eventbus

/** Posted when the first page of today's news has arrived, before it is stored and shown. */
class TodayFirstPageNewsEvent
