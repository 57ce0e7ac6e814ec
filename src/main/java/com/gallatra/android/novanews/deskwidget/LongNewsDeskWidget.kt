package com.gallatra.android.novanews.deskwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.util.SizeF
import appwidget.AppWidgetBase

/** The news widget at its larger size: the same views as MinNewsDeskWidget. */
class LongNewsDeskWidget : AppWidgetBase() {
    override suspend fun onSizeChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newSize: SizeF?) {
        MinNewsDeskWidget.setMinNewsDeskWidgetLayout(context, appWidgetManager, appWidgetId)
    }
}
