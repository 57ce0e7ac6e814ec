package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.R

/** Binding for activity_weather_detail: the city, its weather now, the day's range, humidity, wind and air, the days' forecast and the city's news. */
class WeatherDetailBinding(val contentLayout: LinearLayout) : ViewBinding {
    val tvCityName: TextView = contentLayout.findViewById(R.id.tv_city_name)!!
    val weatherHeader: FrameLayout = contentLayout.findViewById(R.id.weather_header)!!
    val weatherIcon: ImageView = contentLayout.findViewById(R.id.weather_icon)!!
    val tempDesc: TextView = contentLayout.findViewById(R.id.temp_desc)!!
    val weatherDesc: TextView = contentLayout.findViewById(R.id.weather_desc)!!

    /** The weather's picture behind the header, the air quality index and its bar, and the rows of the day's figures (CallbackDispatcher 10). */
    val ivWeatherBg: androidx.appcompat.widget.AppCompatImageView = contentLayout.findViewById(R.id.iv_weather_bg)!!
    val aqiValue: TextView = contentLayout.findViewById(R.id.aqi_value)!!
    val cqiView: com.gallatra.android.novanews.weather.widget.CqiView = contentLayout.findViewById(R.id.cqi_view)!!
    val indexLayout: LinearLayout = contentLayout.findViewById(R.id.weather_index_layout)!!
    val maxTemp: TextView = contentLayout.findViewById(R.id.max_temp)!!
    val minTemp: TextView = contentLayout.findViewById(R.id.min_temp)!!
    val humidityDesc: TextView = contentLayout.findViewById(R.id.humidity_desc)!!
    val windDesc: TextView = contentLayout.findViewById(R.id.wind_desc)!!
    val aqiDesc: TextView = contentLayout.findViewById(R.id.aqi_desc)!!
    /** The unit the temperatures show in (ActionDispatcher2 9), and the weather notice switch (CallbackDispatcher 8). */
    val unitText: TextView = contentLayout.findViewById(R.id.tv_unit)!!
    val toggle: SwitchCompat = contentLayout.findViewById(R.id.toggle)!!
    /** Back (ActionDispatcher 9), the days' forecast rows, the city's news (NewsAdapter) and more news (PushNotifyTask 7). */
    val ivBack: ImageView = contentLayout.findViewById(R.id.iv_back)!!
    val forecastLayout: LinearLayout = contentLayout.findViewById(R.id.ll_forecast)!!
    /** The coming hours, a column each, and the city's weather alert (a tap opens its alerts). */
    val hourChart: LinearLayout = contentLayout.findViewById(R.id.hour_chart)!!
    val weatherAlert: TextView = contentLayout.findViewById(R.id.weather_alert)!!
    val recyclerView: androidx.recyclerview.widget.RecyclerView = contentLayout.findViewById(R.id.recycler_view)!!
    val tvMoreNews: TextView = contentLayout.findViewById(R.id.tv_more_news)!!

    override fun getRoot(): LinearLayout = contentLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WeatherDetailBinding =
            bind(inflater.inflate(R.layout.activity_weather_detail, null, false))

        @JvmStatic
        fun bind(view: View): WeatherDetailBinding = WeatherDetailBinding(view as LinearLayout)
    }
}
