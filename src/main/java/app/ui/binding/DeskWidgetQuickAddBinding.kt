package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.gallatra.android.novanews.R

/**
 * activity_desk_widget_quick_add: a preview of each desk widget with its add button under it. The
 * previews are sub-trees of the page (their ids: layout_*_widget_tip), each bound on its own.
 */
class DeskWidgetQuickAddBinding(root: View) : InflatedBinding(root) {
    val tvBigTrends: TextView = find(R.id.tv_big_trends)
    val tvBigSafetyMap: TextView = find(R.id.tv_big_safety_map)
    val tvMinTrends: TextView = find(R.id.tv_min_trends)
    val tvMinSafetyMap: TextView = find(R.id.tv_min_safety_map)
    val tvMinNews: TextView = find(R.id.tv_min_news)
    val tvMinWeather: TextView = find(R.id.tv_min_weather)
    val tvLongNews: TextView = find(R.id.tv_long_news)
    val tvLongWeather: TextView = find(R.id.tv_long_weather)
    val layoutTrendsWidgetTip = TrendsTip(find(R.id.layout_trends_widget_tip))
    val layoutMinTrendsWidgetTip = TrendsTip(find(R.id.layout_min_trends_widget_tip))
    val layoutSafetyMapWidgetTip = SafetyMapTip(find(R.id.layout_safety_map_widget_tip))
    val layoutMinSafetyMapWidgetTip = SafetyMapTip(find(R.id.layout_min_safety_map_widget_tip))
    val layoutMinNewsWidgetTip = MinNewsTip(find(R.id.layout_min_news_widget_tip))
    val layoutLongNewsWidgetTip = LongNewsTip(find(R.id.layout_long_news_widget_tip))
    val layoutMinWeatherWidgetTip = WeatherTip(find(R.id.layout_min_weather_widget_tip))
    val layoutLongWeatherWidgetTip = LongWeatherTip(find(R.id.layout_long_weather_widget_tip))

    /** The Google Trends previews (the small one shows no time or subtitle). */
    class TrendsTip(root: View) : InflatedBinding(root) {
        val ivBg: ImageView = find(R.id.iv_bg)
        val tvGoogleTrend: TextView = find(R.id.tv_google_trend)
        val tvApproxTraffic: TextView = find(R.id.tv_approx_traffic)
        val tvTime: TextView = find(R.id.tv_time)
        val tvSubtitle: TextView = find(R.id.tv_subtitle)
    }

    /** The safety map previews: the map, the report count and (large one) two lines of detail. */
    class SafetyMapTip(root: View) : InflatedBinding(root) {
        val ivBg: ImageView = find(R.id.iv_bg)
        val tvTotal: TextView = find(R.id.tv_total)
        val tvTotalCount: TextView = find(R.id.tv_total_count)
        val tvDesc1: TextView = find(R.id.tv_desc1)
        val tvDesc2: TextView = find(R.id.tv_desc2)
    }

    /** The small news preview: one news item's cover, its video or audio badge and title. */
    class MinNewsTip(root: View) : InflatedBinding(root) {
        val ivNewsCover: ImageView = find(R.id.iv_news_cover)
        val ivFlg: ImageView = find(R.id.iv_flg)
        val tvNewsTitle: TextView = find(R.id.tv_news_title)
    }

    /** The wide news preview: the city and its weather over a few news titles. */
    class LongNewsTip(root: View) : InflatedBinding(root) {
        val tvLocation: TextView = find(R.id.tv_location)
        val ivWeather: ImageView = find(R.id.iv_weather)
        val tvTempValue: TextView = find(R.id.tv_temp_value)
        val tvTempUnit: TextView = find(R.id.tv_temp_unit)
        val tvLoadingTip: TextView = find(R.id.tv_loading_tip)
        val listView: ListView = find(R.id.list_view)
    }

    /** The weather previews: the current weather, or the no-data line. */
    open class WeatherTip(root: View) : InflatedBinding(root) {
        val rlContent: View = find(R.id.rl_content)
        val llNoData: View = find(R.id.ll_no_data)
        val ivNoData: ImageView = find(R.id.iv_no_data)
        val tvNoData: TextView = find(R.id.tv_no_data)
        val ivWeather: ImageView = find(R.id.iv_weather)
        val tvCurTemValue: TextView = find(R.id.tv_cur_tem_value)
        val tvCurTemUnit: TextView = find(R.id.tv_cur_tem_unit)
        val tvTemRangValue: TextView = find(R.id.tv_tem_rang_value)
        val tvWeatherDesc: TextView = find(R.id.tv_weather_desc)
    }

    /** The wide weather preview: the current weather and four hours of forecast. */
    class LongWeatherTip(root: View) : WeatherTip(root) {
        val llWeather1: LinearLayout = find(R.id.ll_weather1)
        val llWeather2: LinearLayout = find(R.id.ll_weather2)
        val llWeather3: LinearLayout = find(R.id.ll_weather3)
        val llWeather4: LinearLayout = find(R.id.ll_weather4)
        val tvTime1: TextView = find(R.id.tv_time1)
        val tvTime2: TextView = find(R.id.tv_time2)
        val tvTime3: TextView = find(R.id.tv_time3)
        val tvTime4: TextView = find(R.id.tv_time4)
        val ivWeatherIcon1: ImageView = find(R.id.iv_weather_icon1)
        val ivWeatherIcon2: ImageView = find(R.id.iv_weather_icon2)
        val ivWeatherIcon3: ImageView = find(R.id.iv_weather_icon3)
        val ivWeatherIcon4: ImageView = find(R.id.iv_weather_icon4)
        val tvTem1: TextView = find(R.id.tv_tem1)
        val tvTem2: TextView = find(R.id.tv_tem2)
        val tvTem3: TextView = find(R.id.tv_tem3)
        val tvTem4: TextView = find(R.id.tv_tem4)
    }

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DeskWidgetQuickAddBinding(inflateLayout(inflater, R.layout.activity_desk_widget_quick_add, parent, attach))
    }
}
