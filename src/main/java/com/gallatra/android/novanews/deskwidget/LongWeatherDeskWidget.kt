package com.gallatra.android.novanews.deskwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.util.SizeF
import appwidget.AppWidgetBase

/** The weather widget at its larger size: the same views as MinWeatherDeskWidget. */
class LongWeatherDeskWidget : AppWidgetBase() {
    override suspend fun onSizeChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newSize: SizeF?) {
        MinWeatherDeskWidget.setMinWeatherDeskWidgetLayout(context, appWidgetManager, appWidgetId)
    }
}
