package appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import android.util.SizeF
import app.util2.NewsCoroutineScopes
import kotlinx.coroutines.launch

/**
 * Base of the desk widgets: each update, and each change of a widget's size, has the widget build
 * its views again (off the main thread) through onSizeChanged.
 */
abstract class AppWidgetBase : AppWidgetProvider() {

    abstract suspend fun onSizeChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newSize: SizeF?)

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { build(context, appWidgetManager, it, null) }
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        val size = SizeF(
            newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH).toFloat(),
            newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT).toFloat()
        )
        build(context, appWidgetManager, appWidgetId, size)
    }

    private fun build(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, size: SizeF?) {
        val appContext = context.applicationContext
        NewsCoroutineScopes.backgroundScope.launch { onSizeChanged(appContext, appWidgetManager, appWidgetId, size) }
    }
}
