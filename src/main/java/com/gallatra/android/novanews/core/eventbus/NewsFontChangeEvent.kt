package com.gallatra.android.novanews.core.eventbus

/** The reader changed the news text size: open news pages lay their text out again. */
class NewsFontChangeEvent
