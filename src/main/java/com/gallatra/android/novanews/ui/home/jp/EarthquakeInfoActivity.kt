package com.gallatra.android.novanews.ui.home.jp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.network.rsp.EarthquakeDetail
import com.gallatra.android.novanews.network.rsp.EarthquakeInfo
import kotlinx.coroutines.launch
import request.collectAll

/**
 * One earthquake report (KEY_EX_EARTHQUAKE_DETAIL_ID): where and when, its intensity, magnitude
 * and depth, the message and the areas it was felt in. Until the earthquake page's feed is back
 * it shows the report alone.
 */
class EarthquakeInfoActivity : AppCompatActivity() {
    var earthquakeInfo: EarthquakeInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_earthquake_info)
        val id = intent.getStringExtra(KEY_EX_EARTHQUAKE_DETAIL_ID).orEmpty()
        lifecycleScope.launch {
            val answer = collectAll(UserServiceHolder) { it.getJpEarthquakeDetail(hashMapOf("id" to id)) }.data
            earthquakeInfo = answer?.takeIf { it.isSuccess() }?.data
            earthquakeInfo?.info?.let { show(it) }
        }
    }

    fun show(detail: EarthquakeDetail) {
        fun text(id: Int, value: String) { findViewById<TextView>(id)!!.text = value }
        text(R.id.place_text, detail.placeText)
        text(R.id.time_text, detail.timeText)
        text(R.id.intensity_text, getString(R.string.App_JP_Earthquake1) + " " + detail.intensityEnum.text)
        text(R.id.magnitude_text, getString(R.string.App_JP_Earthquake3) + " " + detail.magnitudeText)
        text(R.id.depth_text, getString(R.string.App_JP_Earthquake4) + " " + detail.depthText)
        text(R.id.message_text, detail.otherMessageText)
        text(R.id.areas_text, detail.affectedAreas.joinToString("\n") { "${it.fullAreaName}  ${it.level}" })
    }

    companion object {
        const val KEY_EX_EARTHQUAKE_DETAIL_ID = "KEY_EX_EARTHQUAKE_DETAIL_ID"

        fun start(activity: Activity, id: String) {
            activity.startActivity(Intent(activity, EarthquakeInfoActivity::class.java).putExtra(KEY_EX_EARTHQUAKE_DETAIL_ID, id))
        }
    }
}
