package com.gallatra.android.novanews.model

/** The kinds of trending news the trends list can be narrowed to. */
enum class RealtimeNewsType {
    ALL, HEALTH, STORIES, SCI, BUSINESS, SPORTS, ENTERTAINMENT,
}
