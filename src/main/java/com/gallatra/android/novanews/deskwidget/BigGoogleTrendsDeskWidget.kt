package com.gallatra.android.novanews.deskwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.util.SizeF
import appwidget.AppWidgetBase

/** The Google Trends widget at its larger size: the same views as MinGoogleTrendsDeskWidget. */
class BigGoogleTrendsDeskWidget : AppWidgetBase() {
    override suspend fun onSizeChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newSize: SizeF?) {
        MinGoogleTrendsDeskWidget.setMinGoogleTrendsDeskWidgetLayout(context, appWidgetManager, appWidgetId)
    }
}
