package com.gallatra.android.novanews.core.eventbus

import com.gallatra.android.novanews.model.News

/** Posted for a post the user made or commented as a post: type 1 in the current city, 2 in a followed city, 0 elsewhere. */
class PostUserContentEvent(val type: Int, val news: News)
