/*
 * A tap on this clickable text span opens AddTrendsWidgetTipDialog, with the trending item's info
 * passed to it as a JSON string under a bundle key. The tap does nothing unless the span's context
 * resolves to a FragmentActivity, since the dialog needs that activity's fragment manager.
 */
package app.adapter

import android.content.Context
import android.os.Bundle
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.util.ContextUtils
import json.JsonUtils
import com.gallatra.android.novanews.ui.dialog.AddTrendsWidgetTipDialog

class TrendingTipSpan(val context: Context, val item: EarnThresholds.Item.TrendingItem) : ClickableSpan() {
    override fun onClick(widget: View) {
        val activity = ContextUtils.getActivity(context)
        if (activity != null && activity is FragmentActivity) {
            val info = item.info
            val dialog = AddTrendsWidgetTipDialog()
            val bundle = Bundle()
            bundle.putString("EX_KEY_TRENDING_NEWS_INFO", JsonUtils.toJson(info))
            dialog.arguments = bundle
            dialog.showDialog(activity.supportFragmentManager)
        }
    }

}
