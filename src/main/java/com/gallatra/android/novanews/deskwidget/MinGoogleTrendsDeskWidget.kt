/*
 * Builds the small Google Trends home-screen widget and pushes it to the AppWidgetManager.
 * setMinGoogleTrendsDeskWidgetLayout wraps the context for the app locale, then fetches the trend
 * lists and builds the RemoteViews on the IO dispatcher. It hands the finished views to
 * updateAppWidget on the main dispatcher, and onSizeChanged reruns that same path.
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
import com.gallatra.android.novanews.R.layout as LayoutIds
import com.gallatra.android.novanews.R.id as ResourceIds

class MinGoogleTrendsDeskWidget : AppWidgetBase() {
    companion object {
        suspend fun setMinGoogleTrendsDeskWidgetLayout(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            // When wrapContext returns null the original context is used, so every later step
            // always gets a non-null context.
            val ctx = LocaleManager.wrapContext(context) ?: context
            val views = withContext(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                val trendLists = DeskWidgetHelper.queryGoogleTrendListsNext(ctx)
                // The value of this call is the RemoteViews that the main-dispatcher block
                // installs. The trends layout, its request code and its next-position key pick the
                // trends variant, and the widget id ties the result to one instance.
                DeskWidgetHelper.setGoogleTrendsView(
                    ctx,
                    trendLists,
                    LayoutIds.view_min_google_trends_desk_widget,
                    ResourceIds.notice_root,
                    RequestCode.MIN_FOR_REFRESH_GOOGLE_TRENDS_WIDGET,
                    ResourceIds.iv_pre,
                    StaticKey.MIN_GOOGLE_TRENDS_NEXT_POSITION,
                    appWidgetId
                )
            }
            withContext(Dispatchers.Main + NewsCoroutineScopes.exceptionHandler) {
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
        }
    }

    /**
     * newSize is ignored, so a resize rebuilds the same layout from freshly queried data.
     */
    override suspend fun onSizeChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newSize: SizeF?
    ) {
        setMinGoogleTrendsDeskWidgetLayout(context, appWidgetManager, appWidgetId)
    }
}
