package com.gallatra.android.novanews.deskwidget

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import api.UserServiceHolder
import app.location.CityLocator
import app.repository.mmkv.MMKVWeatherRepository
import app.mycontent.detail.LazyProviderFactory
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.ForWidgetReq
import com.gallatra.android.novanews.network.rsp.DailyTrendingNewsInfo
import com.gallatra.android.novanews.network.rsp.QueryCityReportResp
import com.gallatra.android.novanews.ui.splash.SplashActivity
import com.tencent.mmkv.MMKV
import json.JsonUtils
import ui.callbacks.CrimeReportRepository
import java.util.concurrent.atomic.AtomicInteger

/**
 * The desk widgets' shared work: asking the launcher to pin a widget, telling whether one is
 * placed, refreshing the placed ones, and building their views from the backend's news.
 */
object DeskWidgetHelper {

    /** Where an add request comes from; sourceName is what the events report under "From". */
    enum class DeskWidgetSource(val sourceName: String) {
        Me("Me"), GoogleTrend("GoogleTrend"), Weather("Weather"), CrimeMap("CrimeMap"),
        WidgetPopNews("WidgetPopNews"), TopNews("Topnews"), NewsDetail("NewsDetail")
    }

    /** The widgets that the quick-add screen offers, by their provider's class name. */
    enum class WidgetType(simpleName: String) {
        BIG_TRENDS("BigGoogleTrendsDeskWidget"), BIG_SAFETY_MAP("BigSafetyMapDeskWidget"),
        MIN_TRENDS("MinGoogleTrendsDeskWidget"), MIN_SAFETY_MAP("MinSafetyMapDeskWidget"),
        MIN_NEWS("MinNewsDeskWidget"), MIN_WEATHER("MinWeatherDeskWidget"),
        LONG_NEWS("LongNewsDeskWidget"), LONG_WEATHER("LongWeatherDeskWidget");

        val className = "com.gallatra.android.novanews.deskwidget.$simpleName"
    }

    /** The news widgets' last list from the backend, kept for when the backend can't be reached. */
    class CacheInfo(val version: Int = 1_01_05_000, val newsList: List<News> = emptyList())

    private const val CACHE_KEY = "key_news_desk_widget_cache_info"
    private const val GUIDE_ACTIVITY = "com.gallatra.android.novanews.ui.deskwidget.DeskWidgetGuidActivity"
    private const val QUICK_ADD_ACTIVITY = "com.gallatra.android.novanews.ui.deskwidget.DeskWidgetQuickAddActivity"
    private val requestCodes = AtomicInteger(RequestCode.FIRST_OPEN_REQUEST_CODE)

    /** Set once the add-widget tip has been shown. */
    @Volatile
    var widgetTipShown = false

    fun requestPinWidget(activity: Activity, type: WidgetType, source: DeskWidgetSource? = null) =
        requestPinWidget(activity, ComponentName(activity, type.className), source)

    fun requestPinWidget(activity: Activity, widgetClass: Class<*>, source: DeskWidgetSource?) =
        requestPinWidget(activity, ComponentName(activity, widgetClass), source)

    /**
     * Asks the launcher to pin the widget; a launcher that can't pin widgets gets the guide that
     * shows how to add one by hand.
     */
    private fun requestPinWidget(activity: Activity, provider: ComponentName, source: DeskWidgetSource?) {
        val manager = AppWidgetManager.getInstance(activity)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.isRequestPinAppWidgetSupported) {
            manager.requestPinAppWidget(provider, null, null)
        } else {
            openScreen(activity, GUIDE_ACTIVITY, source ?: DeskWidgetSource.Me)
        }
    }

    fun addWidget(activity: Activity, widgetClass: Class<*>, source: DeskWidgetSource) =
        requestPinWidget(activity, widgetClass, source)

    /** The safety map's tip adds the big safety map, the top-news tip the long news widget. */
    fun addWidget(activity: Activity, source: DeskWidgetSource) = requestPinWidget(
        activity,
        if (source == DeskWidgetSource.CrimeMap) WidgetType.BIG_SAFETY_MAP else WidgetType.LONG_NEWS,
        source
    )

    fun addWeatherWidget(activity: Activity, source: DeskWidgetSource) =
        requestPinWidget(activity, WidgetType.LONG_WEATHER, source)

    /** Opens the widgets' quick add (every widget with its preview, a tap pins one): the settings' widget row, the trends tip's "more". */
    fun openWidgetGuide(context: Context, source: DeskWidgetSource) = openScreen(context, QUICK_ADD_ACTIVITY, source)

    /** Opens the widget screen [className] (the quick add, or the guide to adding a widget by hand), told where it was opened from. */
    private fun openScreen(context: Context, className: String, source: DeskWidgetSource) {
        context.startActivity(
            Intent().setClassName(context, className).putExtra("EX_KEY_FROM", source.name)
                .addFlags(if (context is Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun showWidgetTip(context: Context, source: DeskWidgetSource) = openWidgetGuide(context, source)

    private fun placedIds(context: Context, type: WidgetType): IntArray =
        AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, type.className))

    /** True when any of the app's widgets is on the desk. */
    fun isWidgetAdded(): Boolean =
        WidgetType.entries.any { placedIds(NewsApplication.appContext, it).isNotEmpty() }

    fun hasAddedWidget(): Boolean = isWidgetAdded()

    /** Has every placed widget build its views again. */
    fun refresh() {
        val context = NewsApplication.appContext
        WidgetType.entries.forEach { type ->
            val ids = placedIds(context, type)
            if (ids.isNotEmpty()) update(context, ComponentName(context, type.className), ids)
        }
    }

    /** Sends the provider its update for the given widget ids. */
    fun update(context: Context, provider: ComponentName, ids: IntArray) {
        context.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        )
    }

    /** A request code of its own for each PendingIntent that opens the app. */
    fun nextRequestCode(): Int = requestCodes.getAndIncrement()

    /** The drawable resId drawn into a bitmap of the given size in pixels. */
    fun decodeBitmap(context: Context, resId: Int, width: Float, height: Float): Bitmap {
        val bitmap = Bitmap.createBitmap(width.toInt().coerceAtLeast(1), height.toInt().coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        ContextCompat.getDrawable(context, resId)?.apply {
            setBounds(0, 0, bitmap.width, bitmap.height)
            draw(Canvas(bitmap))
        }
        return bitmap
    }

    fun getCodeDrawable(context: Context, resId: Int, width: Float, height: Float) =
        decodeBitmap(context, resId, width, height)

    /**
     * The backend's widget news, kept as the cache; when the backend fails or sends none, the
     * cached list (read back by LazyProviderFactory(4), which drops a cache of another version).
     */
    suspend fun queryHomeNewsListsNext(context: Context): List<News> {
        val mmkv = MMKV.defaultMMKV()
        val fetched = try {
            UserServiceHolder.service.getWidgetNews(ForWidgetReq("", "")).data?.list
        } catch (e: Exception) {
            null
        }
        if (!fetched.isNullOrEmpty()) {
            mmkv.encode(CACHE_KEY, JsonUtils.toJson(CacheInfo(newsList = fetched)))
            return fetched
        }
        return (LazyProviderFactory(4).invoke() as CacheInfo).newsList
    }

    /**
     * One news item of the list, the next one at each update (its position is kept under
     * positionKey): tapping it opens the news through the splash, tapping preId shows the next.
     */
    fun setNewsView(
        context: Context,
        newsList: List<News>,
        layoutId: Int,
        rootId: Int,
        requestCode: Int,
        preId: Int,
        positionKey: String,
        appWidgetId: Int
    ): RemoteViews {
        val views = RemoteViews(context.packageName, layoutId)
        views.setOnClickPendingIntent(preId, refreshIntent(context, requestCode, appWidgetId))
        if (newsList.isEmpty()) {
            views.setTextViewText(R.id.tv_news_title, context.getString(R.string.App_NoData))
            return views
        }
        val mmkv = MMKV.defaultMMKV()
        val position = mmkv.decodeInt(positionKey, 0).mod(newsList.size)
        mmkv.encode(positionKey, position + 1)
        val news = newsList[position]
        views.setTextViewText(R.id.tv_news_title, news.title)
        views.setViewVisibility(R.id.iv_news_cover, View.GONE)
        try {
            val cover = Glide.with(context).asBitmap().load(news.imgUrl).submit(COVER_SIZE, COVER_SIZE).get()
            views.setImageViewBitmap(R.id.iv_news_cover, cover)
            views.setViewVisibility(R.id.iv_news_cover, View.VISIBLE)
        } catch (e: Exception) {
            e.toString()
        }
        val open = Intent(context, SplashActivity::class.java)
            .putExtra("intent_param_from", OPEN_NEWS_FROM)
            .putExtra("intent_param_news_id", news.newsId)
        views.setOnClickPendingIntent(
            rootId,
            PendingIntent.getActivity(context, nextRequestCode(), open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
        return views
    }

    /** The backend's trending searches, newest first; empty when it can't be reached. */
    suspend fun queryGoogleTrendListsNext(context: Context): List<DailyTrendingNewsInfo> = try {
        UserServiceHolder.service.getRealtimeNews(hashMapOf<String, Any>("take" to TRENDS_TAKE)).data?.keywordsList.orEmpty()
    } catch (e: Exception) {
        emptyList()
    }

    /**
     * One trending search of the list, the next one at each update (as setNewsView): its keyword
     * and search count; tapping it opens its news through the splash, tapping preId shows the next.
     */
    fun setGoogleTrendsView(
        context: Context,
        trends: List<DailyTrendingNewsInfo>,
        layoutId: Int,
        rootId: Int,
        requestCode: Int,
        preId: Int,
        positionKey: String,
        appWidgetId: Int
    ): RemoteViews {
        val views = RemoteViews(context.packageName, layoutId)
        views.setOnClickPendingIntent(preId, refreshIntent(context, requestCode, appWidgetId))
        if (trends.isEmpty()) {
            views.setTextViewText(R.id.tv_trend_keyword, context.getString(R.string.App_NoData))
            return views
        }
        val mmkv = MMKV.defaultMMKV()
        val position = mmkv.decodeInt(positionKey, 0).mod(trends.size)
        mmkv.encode(positionKey, position + 1)
        val trend = trends[position]
        views.setTextViewText(R.id.tv_trend_keyword, trend.keywords.orEmpty())
        views.setTextViewText(R.id.tv_trend_count, trend.searchCount.orEmpty())
        val open = Intent(context, SplashActivity::class.java).putExtra("intent_param_from", OPEN_NEWS_FROM)
        trend.news?.let { open.putExtra("intent_param_news_id", it.newsId) }
        views.setOnClickPendingIntent(
            rootId,
            PendingIntent.getActivity(context, nextRequestCode(), open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
        return views
    }

    /** The current city's weather now: its name, temperature and sky; a tap opens the weather page through the splash (source 5, no news). */
    suspend fun setWeatherView(context: Context, requestCode: Int, layoutId: Int, appWidgetId: Int): RemoteViews {
        val views = RemoteViews(context.packageName, layoutId)
        val open = Intent(context, SplashActivity::class.java).putExtra("intent_param_from", 5)
        views.setOnClickPendingIntent(R.id.notice_root, PendingIntent.getActivity(context, requestCode, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        val city = CityLocator.getCurrentCity()
        views.setTextViewText(R.id.tv_city, city.displayCityName)
        val weather = try {
            MMKVWeatherRepository.getCurrentWeather(city, "Widget")
        } catch (e: Exception) {
            null
        }
        views.setTextViewText(R.id.tv_temperature, weather?.main?.getTempWithUnit().orEmpty())
        views.setTextViewText(R.id.tv_weather_desc, weather?.weather?.getMainDesc(context) ?: context.getString(R.string.App_NoData))
        return views
    }

    /** The current city's safety report; null when it can't be had. */
    suspend fun queryCityReport(): QueryCityReportResp? = CrimeReportRepository.queryCityReport(CityLocator.getCurrentCity())

    /** Has DeskWidgetService build the widget appWidgetId again. */
    fun refreshIntent(context: Context, requestCode: Int, appWidgetId: Int): PendingIntent {
        val intent = Intent(context, DeskWidgetService::class.java).setAction(DeskWidgetService.ACTION_REFRESH)
            .putExtra(DeskWidgetService.EXTRA_APP_WIDGET_ID, appWidgetId)
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /** The push source that the splash routes to a news detail by intent_param_news_id. */
    private const val OPEN_NEWS_FROM = 34
    private const val COVER_SIZE = 240
    private const val TRENDS_TAKE = 10

    /** The same from a page's fragment manager (AddDeskWidgetTipPop's more, ClickActionHandler): the guide opens over the app. */
    fun showWidgetTip(fragmentManager: androidx.fragment.app.FragmentManager, source: DeskWidgetSource) =
        openWidgetGuide(NewsApplication.appContext, source)
}
