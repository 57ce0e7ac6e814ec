/*
 * Serves as a one-argument callback whose behaviour is fixed by the type given at construction.
 * Type 0 treats the argument as a TaskCompleteEvent and notifies the activity that a task is
 * complete. Any other type treats the argument as a clicked View and logs a rewards icon click.
 * The log is tagged by whether the current fragment is a web detail page, and TaskActivity is
 * opened with a matching source string.
 */
package app.news.detail

import android.view.View
import app.util2.EventTracker
import com.gallatra.android.novanews.core.eventbus.TaskCompleteEvent
import com.gallatra.android.novanews.ui.news.detail.NewsContentWebFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.task.TaskActivity

class NewsDetailClickHandler(private val activity: NewsDetailActivity, private val type: Int) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Both branches cast the argument without a check, so an argument of the wrong kind throws
        // ClassCastException.
        when (type) {
            0 -> {
                val event = p1 as TaskCompleteEvent
                activity.onTaskComplete()
            }

            else -> {
                val view = p1 as View
                val fragment = activity.currentFragment;
                // With no current fragment the click does nothing: no event is logged and nothing
                // opens.
                if (fragment != null) {
                    // Only NewsContentWebFragment reports "WebDetail"; every other fragment type
                    // goes to the news detail branch.
                    if (fragment is NewsContentWebFragment) {
                        EventTracker.instance.logEventWithTwoParams(
                            "RewardsCenter_Icon_Click",
                            "From",
                            "WebDetail"
                        )
                        TaskActivity.start(activity, "WebDetail_PointsIcon")
                    } else {
                        //放在新闻详情页
                        EventTracker.instance.logEventWithTwoParams(
                            "RewardsCenter_Icon_Click", "From", "NewsDetails"
                        )
                        TaskActivity.start(activity, "NewsDetail_PointsIcon")
                    }
                }
            }
        }
    }
}
