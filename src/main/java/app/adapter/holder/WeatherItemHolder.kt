/*
 * Shows the current city's cached weather in a list header. Click handlers on the location and
 * weather areas are attached once, when the holder is created, and bindWeather refreshes the texts
 * and icon.
 */
package app.adapter.holder

import com.gallatra.android.novanews.weather.data.tempDes
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util2.ViewUtils
import app.cardnews.FeedHeaderClickHandler
import app.click.ClickHandler
import app.location.CityLocator
import app.model.reaction.ClickAction
import app.repository.mmkv.MMKVWeatherRepository
import app.ui.binding.LocalTopWeatherBinding
import com.gallatra.android.novanews.weather.data.WeatherConst

/**
 * 本地天气 Holder：显示当前城市的温度、单位、天气图标和城市名
 */
class WeatherItemHolder(
    val binding: LocalTopWeatherBinding,
    val onClickLister: (View?, Any?, ClickAction?) -> Unit,
    val onFailLoadImage: (View?, Any?, ClickAction?) -> Unit
) : RecyclerView.ViewHolder(binding.getRoot()) {
    init {
        ViewUtils.setClickListener(binding.vLocation, ClickHandler(9))
        ViewUtils.setClickListener(binding.llWeather, FeedHeaderClickHandler(9))
    }
    fun bindWeather() {
        val city = CityLocator.getCurrentCity()
        // Only the cached detail for the city's serviceCityId is read; nothing is fetched here.
        val info = MMKVWeatherRepository.getCachedDetail(city.serviceCityId)
        val current = info?.current
        if (current != null) {
            binding.tvTemp.text = current.main?.tempDes
            binding.tvUnit.text = WeatherConst.getUnit()
            binding.ivWeather.setImageResource(current.resId)
        } else {
            // Without current weather, both texts are blanked and the icon is cleared with
            // resource 0, so a recycled view shows no stale reading.
            binding.tvTemp.text = ""
            binding.tvUnit.text = ""
            binding.ivWeather.setImageResource(0)
        }
        // The city line is set on every bind, whether or not weather data exists: the city name
        // and admin code joined by a comma.
        binding.tvCity.text = city.cityName + ", " + city.adminCode
    }
}
