package com.gallatra.android.novanews.ui.home.news

/** The main screen's names of what its pages tell it on the event bus. */
object MainConfig {
    enum class Event { EVENT_CLICK_SPECIAL_NEWS }
}
