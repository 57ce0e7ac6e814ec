package com.gallatra.android.novanews.core.eventbus

/** News [newsId] was favoured or not ([favor]) away from its detail page. */
class BackgroundFavorEvent(val newsId: Long, val favor: Boolean)
