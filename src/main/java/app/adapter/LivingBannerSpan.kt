/*
 * Clickable text span for a banner. When tapped, it looks up the activity behind the banner's
 * content text view. Only if that activity is a FragmentActivity does it log a banner click event
 * and open the ranking list screen for the bean's activity id; otherwise the tap does nothing.
 */
package app.adapter

import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.gallatra.android.novanews.model.reading.ReadingActivityBean
import com.gallatra.android.novanews.ui.task.reading.CurrentTaskRankingListActivity
import app.util2.EventTracker
import app.ui.binding.BannerBinding
import app.util.ContextUtils

class LivingBannerSpan(val binding: BannerBinding, val bean: ReadingActivityBean) :
    ClickableSpan() {

    override fun onClick(widget: View) {
        val context = binding.contentText.context
        val findActivity = ContextUtils.findActivity(context)
        if (findActivity is FragmentActivity) {
            EventTracker.instance.logAnalyticsEvent("EventBanner_Living_Click")
            CurrentTaskRankingListActivity.Navigator.launch(findActivity, bean.activityId)
        }
    }
}
