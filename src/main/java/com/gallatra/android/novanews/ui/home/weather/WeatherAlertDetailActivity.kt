package com.gallatra.android.novanews.ui.home.weather

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.gallatra.android.novanews.weather.data.WeatherAlert

/** A place's weather warnings, one row each: its title over its text (ResultProvider 2 builds the list's adapter). */
class WeatherAlertDetailActivity : AppCompatActivity() {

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
    }
}
