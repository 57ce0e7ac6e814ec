package com.gallatra.android.novanews.widget

import android.content.Context
import app.util2.EventTracker
import com.gallatra.android.novanews.ui.vip.ProductionActivity

/** Opens the VIP products page, logged as "<from>_Get_Click" as the other VIP guides log it. */
fun Context.openProduct(from: String) {
    EventTracker.instance.logAnalyticsEvent(from + "_Get_Click")
    ProductionActivity.start(this, from)
}
