package com.gallatra.android.novanews.core.eventbus

import com.gallatra.android.novanews.model.News

/** A news' like or share counts changed, from the screen [from] names. */
class LikeShareEvent(val news: News, val from: LikeShareEventFromEnum)
