package com.gallatra.android.novanews.ui.maps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.location.CityRepository
import app.model.reaction.DialogQueueActivity
import app.util2.ViewUtils
import binding.ActivitySafetyMapSelectCityBinding
import com.gallatra.android.novanews.model.City
import json.JsonUtils

/**
 * Picks the city a safety report is shown for: the report's own city (KEY_CITY) first, then the
 * preset cities of the selected country. A pick goes back as KEY_CITY.
 */
class SafetyMapSelectCityActivity : DialogQueueActivity<ActivitySafetyMapSelectCityBinding>() {

    val cities = ArrayList<City>()
    val selectionHelper = SelectionHelper()

    /** Chooses the city at a position of the list, and closes with it. */
    inner class SelectionHelper {
        fun select(position: Int) {
            val city = cities.getOrNull(position) ?: return
            setResult(Activity.RESULT_OK, Intent().putExtra("KEY_CITY", JsonUtils.toJson(city)))
            finish()
        }
    }

    override fun createBinding(contentContainer: ViewGroup?) = ActivitySafetyMapSelectCityBinding.inflate(layoutInflater, contentContainer)

    override fun init() {
        val current = try {
            JsonUtils.fromJson(intent.getStringExtra("KEY_CITY"), City::class.java)
        } catch (throwable: Throwable) {
            null
        }
        current?.let { cities.add(it) }
        // The preset list starts with an empty entry for "the given location", which is skipped.
        CityRepository.getDefaultCityList().drop(1).filter { city -> cities.none { it.serviceCityId == city.serviceCityId } }.forEach { cities.add(it) }
    }

    override fun bindViews() {
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = cities.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                val padding = ViewUtils.dp(16).toInt()
                setPadding(padding, padding, padding, padding)
                textSize = 16f
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = cities[position].fullDisplayName
                holder.itemView.setOnClickListener { selectionHelper.select(holder.bindingAdapterPosition) }
            }
        }
    }

    /** Opens the picker with the report's city as JSON; the answer is the picked city, or null. */
    class SelectCityContract : ActivityResultContract<String, City?>() {
        override fun createIntent(context: Context, input: String): Intent =
            Intent(context, SafetyMapSelectCityActivity::class.java).putExtra("KEY_CITY", input)

        override fun parseResult(resultCode: Int, intent: Intent?): City? {
            val json = intent?.getStringExtra("KEY_CITY")
            if (resultCode != Activity.RESULT_OK || json.isNullOrEmpty()) return null
            return try {
                JsonUtils.fromJson(json, City::class.java)
            } catch (throwable: Throwable) {
                null
            }
        }
    }
}
