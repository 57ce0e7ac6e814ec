package com.gallatra.android.novanews.core.eventbus

import com.gallatra.android.novanews.model.News

/** A deep link's news has loaded (loaded, with its news) or failed to (not loaded). */
class LoadDeepLink(val loaded: Boolean = false, val news: News? = null)
