/*
 * Builds the small weather widget and installs it through the AppWidgetManager. A locale-wrapped
 * context and this widget's request code and layout go to DeskWidgetHelper.setWeatherView on the
 * IO dispatcher, and the returned views are applied on the main dispatcher.
 */
package com.gallatra.android.novanews.deskwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.util.SizeF
import app.util2.NewsCoroutineScopes
import appwidget.AppWidgetBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.locale.LocaleManager
import app.resources.LayoutIds

class MinWeatherDeskWidget : AppWidgetBase() {
    companion object {
        suspend fun setMinWeatherDeskWidgetLayout(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            // Uses the original context whenever the locale wrapper returns null.
            val ctx = LocaleManager.wrapContext(context) ?: context
            val views = withContext(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                // Unlike the news and trends widgets, no list is queried here first, and the
                // helper receives only the request code, layout and widget id.
                DeskWidgetHelper.setWeatherView(
                    ctx,
                    RequestCode.REQUEST_CODE_MIN_WEATHER,
                    LayoutIds.view_min_weather_desk_widget,
                    appWidgetId
                )
            }
            withContext(Dispatchers.Main + NewsCoroutineScopes.exceptionHandler) {
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
        }
    }

    /**
     * The reported size is ignored, and each resize simply reruns the full weather build.
     */
    override suspend fun onSizeChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newSize: SizeF?
    ) {
        setMinWeatherDeskWidgetLayout(context, appWidgetManager, appWidgetId)
    }
}
