/*
 * Lists one city's weather alerts. onCreate decodes the city from the "city" extra, titles the
 * page and attaches the adapter. A coroutine then reads the city's stored detail and adds every
 * alert for which MiscClickAction 1 answers false. start writes that same extra.
 */
package com.gallatra.android.novanews.ui.home.weather

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.action.ResultProvider
import app.repository.mmkv.MMKVWeatherRepository
import app.ui.actions2.MiscClickAction
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.weather.data.WeatherAlert
import json.JsonUtils
import kotlinx.coroutines.launch

/** A place's weather warnings, one row each: its title over its text (ResultProvider 2 builds the list's adapter). */
class WeatherAlertDetailActivity : AppCompatActivity() {

    /**
     * Built on first use, which is the adapter assignment in onCreate, after the layout is set.
     */
    val adapter by lazy { ResultProvider(this, 2).invoke() as AlertAdapter }

    /** The city's alerts in force, from its weather (the weather page's alert row opens this page with "city"). */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weather_alert_detail)
        // With no City from the extra, finish() runs and onCreate returns before any title or list
        // is set up.
        val city = JsonUtils.fromJson(intent.getStringExtra("city"), City::class.java) ?: return finish()
        title = getString(R.string.App_BadWeather_DetailTitle, city.displayCityName)
        findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = adapter
        lifecycleScope.launch {
            // A city with no stored detail, or with no alerts, leaves the list empty.
            adapter.items.addAll(MMKVWeatherRepository.detailOf(city)?.alerts.orEmpty().filterNot { MiscClickAction(1).invoke(it) as Boolean })
            // The items were added without range notices, so the whole list redraws.
            adapter.notifyDataSetChanged()
        }
    }

    inner class AlertAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = ArrayList<WeatherAlert>()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(40, 30, 40, 30) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = items[position].let { it.title + "\n" + it.desc }
        }
    }

    companion object {
        @JvmField
        val CLASS_INIT = 0

        /** Opens the alerts of [city]. */
        fun start(activity: Activity, city: City) {
            // onCreate reads this back with JsonUtils.fromJson, so both calls must agree on City's
            // form.
            activity.startActivity(Intent(activity, WeatherAlertDetailActivity::class.java).putExtra("city", JsonUtils.toJson(city)))
        }
    }
}
