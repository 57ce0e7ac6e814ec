/*
 * Builds the small home-news widget and installs it through the AppWidgetManager. The list query
 * and the RemoteViews assembly run on the IO dispatcher with a locale-wrapped context, and
 * updateAppWidget then runs on the main dispatcher. A resize reruns the whole build.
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
import com.gallatra.android.novanews.R.id as ResourceIds

class MinNewsDeskWidget : AppWidgetBase() {
    companion object {
        suspend fun setMinNewsDeskWidgetLayout(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            // Falls back to the plain context when the locale wrapper yields null.
            val ctx = LocaleManager.wrapContext(context) ?: context
            val views = withContext(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                val newsList = DeskWidgetHelper.queryHomeNewsListsNext(ctx)
                // Passes the news layout, request code and next-position key for the small news
                // widget along with the widget id. The RemoteViews it returns become the result of
                // the IO block.
                DeskWidgetHelper.setNewsView(
                    ctx,
                    newsList,
                    LayoutIds.view_min_news_desk_widget,
                    ResourceIds.notice_root,
                    RequestCode.MIN_FOR_REFRESH_NEWS_WIDGET,
                    ResourceIds.iv_pre,
                    StaticKey.MIN_NEW_DESK_WIDGET_NEXT_POSITION,
                    appWidgetId
                )
            }
            withContext(Dispatchers.Main + NewsCoroutineScopes.exceptionHandler) {
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
        }
    }

    /**
     * The new size is never read, so every resize triggers a full rebuild with new data.
     */
    override suspend fun onSizeChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newSize: SizeF?
    ) {
        setMinNewsDeskWidgetLayout(context, appWidgetManager, appWidgetId)
    }
}
