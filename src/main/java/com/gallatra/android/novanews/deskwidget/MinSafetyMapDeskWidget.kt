/*
 * Renders the small safety-map widget and installs it through the AppWidgetManager. On the IO
 * dispatcher it records the refresh time in MMKV and starts from a loading label. It draws a
 * rounded background taken from night-mode resources, then branches on whether a city report
 * exists. With a report, it shows the count and a tap opens SplashActivity. With no report, it
 * shows a no-data or no-network message and a tap asks DeskWidgetService to refresh this widget.
 * The finished views are applied on the main dispatcher, and a resize reruns the whole build.
 */
package com.gallatra.android.novanews.deskwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.util.SizeF
import android.view.View
import android.widget.RemoteViews
import util.ImageLoader2
import app.util2.NewsCoroutineScopes
import app.util2.NetworkUtil
import app.util2.ViewUtils
import appwidget.AppWidgetBase
import com.gallatra.android.novanews.ui.splash.SplashActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.locale.LocaleManager
import com.gallatra.android.novanews.R.drawable as DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringRes

class MinSafetyMapDeskWidget : AppWidgetBase() {
    companion object {
        suspend fun setMinSafetyMapDeskWidgetLayout(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            val ctx = LocaleManager.wrapContext(context) ?: context
            val views = withContext(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                // The key includes the class name, so the timestamp is stored per widget class. A
                // failed write is caught and ignored, so rendering still continues.
                val key = "last_up_desk_widget_time_" + MinSafetyMapDeskWidget::class.java.name
                val time = System.currentTimeMillis()
                try {
                    MMKV.defaultMMKV().encode(key, time)
                } catch (e: Exception) {
                    e.toString()
                }

                val view = RemoteViews(ctx.packageName, LayoutIds.view_min_safety_map_desk_widget)
                // The loading text is set first and stays unless a city report replaces it with
                // the sum label below.
                view.setTextViewText(ResourceIds.tv_total, ctx.getString(StringRes.App_Loading_News))
                // The background drawable is always loaded with night-mode resources
                val configuration = Configuration(ctx.resources.configuration).apply {
                    // This clears only the night bits and forces night on. For example, uiMode
                    // 0x11 (normal type, night no) gives 0x11 and ~0x30 = 0x01, then 0x01 or 0x20
                    // = 0x21.
                    uiMode = uiMode and Configuration.UI_MODE_NIGHT_MASK.inv() or Configuration.UI_MODE_NIGHT_YES
                }
                val drawable = ctx.createConfigurationContext(configuration).resources
                    .getDrawable(DrawableRes.set_your_primary_location, null)!!
                // Builds a 144dp square bitmap with 14dp corner radius. When it is null, iv_bg
                // keeps whatever image the layout declares.
                val bitmap = ImageLoader2.createRoundedBitmap(
                    drawable,
                    ViewUtils.dp(144).toInt(),
                    ViewUtils.dp(144).toInt(),
                    ViewUtils.dp(14)
                )
                if (bitmap != null) {
                    view.setImageViewBitmap(ResourceIds.iv_bg, bitmap)
                }
                // A null report selects the no-data branch, which also swaps the tap action from
                // opening the app to refreshing the widget.
                val cityReport = DeskWidgetHelper.queryCityReport()
                if (null != cityReport) {
                    view.setViewVisibility(ResourceIds.rl_content, View.VISIBLE)
                    view.setViewVisibility(ResourceIds.ll_no_data, View.GONE)

                    view.setTextViewText(ResourceIds.tv_total, ctx.getString(StringRes.App_Map_Report_Sum))
                    // The empty-string concatenation only yields the count as text.
                    view.setTextViewText(ResourceIds.tv_total_count, cityReport.count1.toString() + "")

                    val intent = Intent(ctx, SplashActivity::class.java)
                    intent.putExtra("intent_param_from", 100023)
                    // The request code comes from nextRequestCode rather than the widget id.
                    // FLAG_IMMUTABLE is added only on API 31 (S) and above; below that, takeIf
                    // yields null and the elvis contributes 0.
                    val pendingIntent = PendingIntent.getActivity(
                        ctx,
                        DeskWidgetHelper.nextRequestCode(),
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or (PendingIntent.FLAG_IMMUTABLE.takeIf {
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        } ?: 0)
                    )
                    view.setOnClickPendingIntent(ResourceIds.notice_root, pendingIntent)
                } else {
                    view.setViewVisibility(ResourceIds.rl_content, View.GONE)
                    view.setViewVisibility(ResourceIds.ll_no_data, View.VISIBLE)

                    // The icon and message depend on connectivity at build time, so an offline
                    // rebuild shows the network-failure text instead of the no-data text.
                    if (NetworkUtil.isNetworkAvailable(ctx)) {
                        view.setImageViewResource(ResourceIds.iv_no_data, DrawableRes.ic_newspaper)
                        view.setTextViewText(ResourceIds.tv_no_data, ctx.getString(StringRes.App_NoData))
                    } else {
                        view.setImageViewResource(ResourceIds.iv_no_data, DrawableRes.ic_no_network)
                        view.setTextViewText(ResourceIds.tv_no_data, ctx.getString(StringRes.App_Comment_Failed_Network))
                    }

                    // The service receives the REFRESH_WIDGET action, this widget's id and widget
                    // type 9, so it can tell which instance and kind to rebuild.
                    val intent = Intent(ctx, DeskWidgetService::class.java)
                    intent.action = "REFRESH_WIDGET"
                    intent.putExtra("EXTRA_KEY_APP_WIDGET_ID", appWidgetId)
                    intent.putExtra("EXTRA_KEY_WIDGET_TYPE", 9)
                    // Using appWidgetId as the request code gives each widget instance its own
                    // PendingIntent. Extras do not make PendingIntents distinct, so with a shared
                    // code FLAG_UPDATE_CURRENT would overwrite one widget's id with another's.
                    val pendingIntent = PendingIntent.getService(
                        ctx,
                        appWidgetId,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or (PendingIntent.FLAG_IMMUTABLE.takeIf {
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        } ?: 0)
                    )
                    view.setOnClickPendingIntent(ResourceIds.rootView, pendingIntent)
                }
                view
            }
            // The RemoteViews are built off the main thread and only this update call runs on the
            // main dispatcher.
            withContext(Dispatchers.Main + NewsCoroutineScopes.exceptionHandler) {
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
        }
    }

    /**
     * newSize is unused, and any size change rebuilds the same layout.
     */
    override suspend fun onSizeChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newSize: SizeF?
    ) {
        setMinSafetyMapDeskWidgetLayout(context, appWidgetManager, appWidgetId)
    }
}
