package com.gallatra.android.novanews.core.eventbus

/** The backend took the reader's reaction to news [newsId]. */
class UpLoadNewsLikeSuccess(val newsId: Long)
