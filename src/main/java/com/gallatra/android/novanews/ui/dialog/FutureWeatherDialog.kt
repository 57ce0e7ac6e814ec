/*
 * Fills a list of forecast rows for the located city. The city name is set at once, then a
 * coroutine on the fragment's lifecycle reads the stored detail for that city and inflates one row
 * per daily entry into the content layout. A missing detail or daily list leaves the list empty.
 * The two buttons get their handlers in initListener.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.dispatch.UiActionHandler
import app.location.CityLocator
import app.repository.mmkv.MMKVWeatherRepository
import app.ui.action.ViewClickListener
import app.ui.binding.DialogFutureWeatherBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The current city's coming days: a row a day (weekday, sky, low and high); more opens its weather page. */
class FutureWeatherDialog : BaseBindingDialogFragment<DialogFutureWeatherBinding>() {

    override fun createBinding() = DialogFutureWeatherBinding.inflate(LayoutInflater.from(context))

    override fun initView() {
        val city = CityLocator.getCurrentCity()
        binding?.tvCity?.text = city.displayCityName
        lifecycleScope.launch {
            // orEmpty turns a missing detail or daily list into zero rows.
            val days = MMKVWeatherRepository.detailOf(city)?.daily.orEmpty()
            // The binding is read after the lookup, and the coroutine stops if it is gone by then.
            val content = binding?.llContent ?: return@launch
            // EEE gives the short weekday in the device locale, such as Mon.
            val dayName = SimpleDateFormat("EEE", Locale.getDefault())
            days.forEach { day ->
                val row = layoutInflater.inflate(R.layout.dialog_future_weather_item, content, false)
                // dt is taken as seconds and multiplied by 1000 for Date's milliseconds: dt 86400
                // becomes 86400000 ms, one day after the epoch.
                row.findViewById<TextView>(R.id.tv_day)!!.text = dayName.format(Date(day.dt * 1000))
                row.findViewById<ImageView>(R.id.iv_weather_icon)!!.setImageResource(day.resId)
                row.findViewById<TextView>(R.id.tv_temp)!!.text = day.main?.getRangTempDesOneUnit()
                content.addView(row)
            }
        }
    }

    override fun initListener() {
        binding?.run {
            ViewUtils.setClickListener(tvMore, ViewClickListener(this@FutureWeatherDialog, 3))
            ViewUtils.setClickListener(actionClose, UiActionHandler(this@FutureWeatherDialog, 27))
        }
    }
}
