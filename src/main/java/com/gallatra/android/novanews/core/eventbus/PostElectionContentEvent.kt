package com.gallatra.android.novanews.core.eventbus

import com.gallatra.android.novanews.model.News

/** The reader posted [news] to an election discussion: it goes on top of the list. */
class PostElectionContentEvent(val news: News)
