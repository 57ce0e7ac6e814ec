/*
 * Shows a tip dialog that previews top news next to the current city's weather, with close, add
 * and more buttons. init logs a show event, then a lifecycle coroutine queries top news on the IO
 * dispatcher and falls back to the three latest items. If both are empty, it hides the news block.
 * Otherwise it fills in the city name, the cached weather and the list adapter. bindListeners
 * attaches one handler to each button. Both methods rely on binding holding the
 * DialogAddTopNewsWidgetTipBinding that createBinding inflates.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.adapter.WeatherForecastAdapter
import app.callbacks.LazyProvider
import app.location.CityLocator
import app.repository.db.DbNewsRepository
import app.repository.mmkv.MMKVWeatherRepository
import app.ui.actions.UiActionHandler
import app.ui.callbacks.ActionHandler
import app.util2.EventTracker
import app.util2.ViewUtils
import com.gallatra.android.novanews.databinding.DialogAddTopNewsWidgetTipBinding
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.gallatra.android.novanews.weather.data.WeatherConst
import com.gallatra.android.novanews.weather.data.tempDes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddTopNewsWidgetTipDialog : BaseBindingDialogFragment<ViewBinding>() {

    /**
     * The repository is built on first access, which happens inside the IO block below, so the
     * later read on the main thread reuses that same instance.
     */
    val database: Lazy<DbNewsRepository> = lazy(LazyProvider(3))

    override fun createBinding(): ViewBinding = DialogAddTopNewsWidgetTipBinding.inflate(LayoutInflater.from(context))

    override fun init() {
        EventTracker.logEventWithTwoParams("WidgetList_Show", "From", "Topnews")
        // The cast is nullable, so a missing binding skips all loading and leaves the dialog as
        // inflated.
        val currentBinding = binding as DialogAddTopNewsWidgetTipBinding?
        if (currentBinding != null) {
            // lifecycleScope ties the coroutine to the fragment's lifecycle, and the code after
            // withContext resumes on the main thread, where touching views is allowed.
            lifecycleScope.launch {
                val newsList = withContext(Dispatchers.IO) {
                    database.value.db.getLocalNewsDao().queryTopNews()
                }.toMutableList()
                // Fall back to the latest news when there is nothing to show
                if (newsList.isEmpty()) {
                    val db = database.value
                    // The fallback adds at most three rows, so an empty top-news result can become
                    // a list of up to three items.
                    newsList.addAll(db.db.getLocalNewsDao().getLatestNews(3))
                }
                // When both sources are empty, the whole news block is hidden and the weather
                // views are never filled.
                if (newsList.isEmpty()) {
                    currentBinding.layoutNews.root.visibility = View.GONE
                    return@launch
                }
                currentBinding.layoutNews.root.visibility = View.VISIBLE
                val binding = currentBinding.layoutNews
                // The loading tip is swapped for the list only once there is data to show.
                binding.tvLoadingTip.visibility = View.GONE
                binding.listView.visibility = View.VISIBLE
                binding.tvCity.text = CityLocator.getCurrentCityDisplayName()
                // Weather comes from the local cache for the current city. If nothing is cached,
                // the icon, temperature and unit keep their layout defaults.
                val info = MMKVWeatherRepository.getLocalCurrentWeather(CityLocator.getCurrentCity())
                if (info != null) {
                    binding.ivWeatherIcon.setImageResource(info.resId)
                    val realtime = info.main
                    // The temperature and unit are set only when the cached info has a main
                    // section, so the icon can appear without them.
                    if (realtime != null) {
                        binding.tvTemp.text = realtime.tempDes
                        binding.tvUnit.text = WeatherConst.getUnit()
                    }
                }
                binding.listView.adapter = WeatherForecastAdapter(binding.root.context, newsList)
            }
        }
    }

    override fun bindListeners() {
        val currentBinding = binding as DialogAddTopNewsWidgetTipBinding?
        if (currentBinding != null) {
            // Each button gets its own handler object, built from this dialog and a numeric code.
            ViewUtils.setClickListener(currentBinding.actionClose, UiActionHandler(this, 24))
            ViewUtils.setClickListener(currentBinding.tvAdd, ActionHandler(this, 26))
            ViewUtils.setClickListener(currentBinding.tvMore, app.callbacks.CallbackDispatcher(this, 22))
        }
    }

}
