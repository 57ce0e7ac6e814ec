package com.gallatra.android.novanews.deskwidget

/** Request codes of the desk widgets' PendingIntents. */
object RequestCode {
    const val MIN_FOR_REFRESH_NEWS_WIDGET = 201
    const val MIN_FOR_REFRESH_GOOGLE_TRENDS_WIDGET = 202
    const val REQUEST_CODE_MIN_WEATHER = 203

    /** The first of the codes that DeskWidgetHelper.nextRequestCode hands out. */
    const val FIRST_OPEN_REQUEST_CODE = 1000
}
