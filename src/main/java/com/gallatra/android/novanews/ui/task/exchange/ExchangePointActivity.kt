/*
 * Shows a screen built from the activity_exchange_points layout and wrapped in
 * ExchangePointBinding. During setup, init logs a show event, sets the title and hides the
 * toolbar's right menu action. A back press runs the default handling first and then logs a back
 * event.
 */
package com.gallatra.android.novanews.ui.task.exchange

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import app.model.reaction.DialogQueueActivity
import bindings.ExchangePointBinding
import app.resources.LayoutIds
import com.gallatra.android.novanews.R.string as StringRes
import app.util2.EventTracker

class ExchangePointActivity : DialogQueueActivity<ViewBinding>() {

    override fun createBinding(parent: ViewGroup?): ViewBinding {
        // The view is inflated without attaching it to parent, and the binding then takes the root
        // as a LinearLayout.
        val view = layoutInflater.inflate(LayoutIds.activity_exchange_points, parent, false)
            ?: throw NullPointerException("rootView")
        return ExchangePointBinding(view as LinearLayout)
    }

    override fun bindViews() {
    }

    override fun init(){
        EventTracker.instance.logAnalyticsEvent("TaskCenter_RedeemRecords_Show")
        setTitle(getString(StringRes.App_Tasks4))
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventTracker.instance.logAnalyticsEvent("TaskCenter_RedeemRecords_Back_Click")
    }

}
