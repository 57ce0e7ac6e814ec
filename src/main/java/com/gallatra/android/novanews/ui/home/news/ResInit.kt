package com.gallatra.android.novanews.ui.home.news

import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R

/** The bottom tabs' titles in the app's language, read once off the main thread. */
object ResInit {
    @Volatile
    var naviTexts: List<String> = emptyList()

    fun setUpNaviText() {
        val context = NewsApplication.appContext
        naviTexts = listOf(R.string.App_Tab_News, R.string.App_Home_Video, R.string.App_Tab_Post, R.string.App_Home_Local, R.string.App_Tab_Me)
            .map { context.getString(it) }
    }
}
