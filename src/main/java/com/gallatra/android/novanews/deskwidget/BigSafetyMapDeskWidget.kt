package com.gallatra.android.novanews.deskwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.util.SizeF
import appwidget.AppWidgetBase

/** The safety map widget at its larger size: the same views as MinSafetyMapDeskWidget. */
class BigSafetyMapDeskWidget : AppWidgetBase() {
    override suspend fun onSizeChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newSize: SizeF?) {
        MinSafetyMapDeskWidget.setMinSafetyMapDeskWidgetLayout(context, appWidgetManager, appWidgetId)
    }
}
