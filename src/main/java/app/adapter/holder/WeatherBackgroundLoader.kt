/*
 * Sets a weather card's background image from a cached URL keyed by the weather description and
 * day or night. It falls back to the bundled bg_realistic_weather_1 drawable when there is no URL
 * or the load fails.
 */
package app.adapter.holder

import androidx.appcompat.widget.AppCompatImageView
import app.repository.mmkv.MMKVWeatherRepository
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.weather.data.WeatherInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 加载天气背景图：取到 URL 时用 Glide 加载，否则使用默认背景 bg_realistic_weather_1
 */
class WeatherBackgroundLoader(
    val weatherInfo: WeatherInfo,
    val imageView: AppCompatImageView
) {
    suspend fun load() {
        // Without weather or a description, nothing is set and the image view keeps its current
        // picture.
        val weather = weatherInfo.weather ?: return
        val desc = weather.description
        if (desc == null) return
        
        val isNight = weatherInfo.isNightBackgroundFromNet()
        val url = MMKVWeatherRepository.getBackgroundUrl(desc, isNight)

        // The image work is launched in a new main scope, so load returns before the image is
        // actually set.
        MainScope().launch {
            if (!url.isNullOrEmpty()) {
                Glide.with(imageView)
                    .load(url)
                    .error(R.drawable.bg_realistic_weather_1)
                    .into(imageView)
            } else {
                imageView.setImageResource(R.drawable.bg_realistic_weather_1)
            }
        }
    }
}
