/*
 * Fills the desk-widget tip's preview. It loads stored news off the main thread, and if none are
 * found it falls back to getNewsByType(2). If the list is still empty, it hides the preview and
 * shows a default image. Otherwise it shows the current city, the cached weather and a list
 * adapter built from that news.
 */
package app.popup

import android.view.View
import app.location.CityLocator
import app.repository.mmkv.MMKVWeatherRepository
import app.adapter.WeatherForecastAdapter
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.weather.data.WeatherConst
import com.gallatra.android.novanews.weather.data.tempDes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetDataCoroutine(private val owner: AddDeskWidgetTipPop) {

    suspend fun loadData() {

        // Marked shown before any loading, so it stays set even when the list ends up empty.
        DeskWidgetHelper.widgetTipShown = true

        val data = withContext(Dispatchers.IO) { NewsListCoroutine(owner).loadNewsList() }

        val list = data.toMutableList()

        if (list.isEmpty()) {
            list.addAll(owner.newsRepository.value.database.getLocalNewsDao().getNewsByType(2))
        }

        val newsTip = owner.binding.newsTip


        if (list.isEmpty()) {
            newsTip.root.visibility = View.GONE
            owner.binding.clDefImg.visibility = View.VISIBLE
            return
        } else {
            newsTip.root.visibility = View.VISIBLE
            owner.binding.clDefImg.visibility = View.GONE
        }

        newsTip.cityText.text = CityLocator.getCurrentCityDisplayName()

        val weather = MMKVWeatherRepository.getLocalCurrentWeather(CityLocator.getCurrentCity())
        // With no cached weather the icon and temperature are left as they were; weather without
        // main sets only the icon.
        weather?.let {
            newsTip.weatherIcon.setImageResource(it.resId)
            it.main?.let { main ->
                newsTip.tempText.text = main.tempDes
                newsTip.unitText.text = WeatherConst.getUnit()
            }
        }

        newsTip.listView.adapter = WeatherForecastAdapter(context = newsTip.root.context, dataList = list)
    }
}
