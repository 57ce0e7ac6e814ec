/*
 * Hosts EarthquakeInfoFragment in the inflated activity_earthquake_info layout, sets the title and
 * hides the toolbar's right menu; start passes the report id in KEY_EX_EARTHQUAKE_DETAIL_ID.
 */
package com.gallatra.android.novanews.ui.home.jp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.commit
import androidx.viewbinding.ViewBinding
import app.model.reaction.DialogQueueActivity
import com.gallatra.android.novanews.R

/**
 * One earthquake report (KEY_EX_EARTHQUAKE_DETAIL_ID) under the base toolbar: EarthquakeInfoFragment
 * shows the report's card over its news feed.
 */
class EarthquakeInfoActivity : DialogQueueActivity<ViewBinding>() {
    val infoFragment by lazy { EarthquakeInfoFragment() }

    override fun createBinding(contentContainer: ViewGroup?): ViewBinding {
        val frame = layoutInflater.inflate(R.layout.activity_earthquake_info, contentContainer, false)
        // ViewBinding has a single method, so the lambda just returns the inflated frame as the
        // root.
        return ViewBinding { frame }
    }

    override fun init() {
        setTitle(getString(R.string.App_JP_Earthquake))
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        // After recreation the fragment manager restores the fragment into content_view, so adding
        // only when it is empty avoids a second copy.
        if (supportFragmentManager.findFragmentById(R.id.content_view) == null) {
            // allowStateLoss lets the commit run even after the state was saved, though the
            // fragment is then lost on restore.
            supportFragmentManager.commit(allowStateLoss = true) { add(R.id.content_view, infoFragment) }
        }
    }

    override fun bindViews() {}

    companion object {
        const val KEY_EX_EARTHQUAKE_DETAIL_ID = "KEY_EX_EARTHQUAKE_DETAIL_ID"

        fun start(activity: Activity, id: String) {
            activity.startActivity(Intent(activity, EarthquakeInfoActivity::class.java).putExtra(KEY_EX_EARTHQUAKE_DETAIL_ID, id))
        }
    }
}
