/*
 * Handles callbacks from the news detail screen and picks its behaviour from the action code fixed
 * at construction. With action 0, data must be a RewardBlockHintPopEvent. If that event came from
 * "NewsDetail" or "OpenApp", a RewardBlockHintJob is launched in the activity's lifecycle scope,
 * so it is cancelled along with the activity. Any other action ignores data: when a fragment is
 * showing, it logs a CrimeMap_Click event and opens SafetyMapActivity with from set to icon.
 */
package app.news.detail

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.util2.EventTracker
import com.gallatra.android.novanews.core.eventbus.RewardBlockHintPopEvent
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import com.gallatra.android.novanews.ui.news.detail.NewsContentWebFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import kotlinx.coroutines.launch

class NewsDetailLambda(
    private val activity: NewsDetailActivity,
    private val action: Int
) : Function1<Any, Unit> {
    override fun invoke(data: Any) {
        when (action) {
            0 -> {
                // The cast throws ClassCastException if action 0 arrives with any other data type.
                val event = data as RewardBlockHintPopEvent
                if (event.from == "NewsDetail" || event.from == "OpenApp") {
                    activity.lifecycleScope.launch(
                        block = NewsDetailActivity.RewardBlockHintJob(activity)
                    )
                }
            }

            else -> {
                activity.currentFragment?.apply {
                    // The two branches differ only in the From value: WebDetail for a
                    // NewsContentWebFragment, NewsDetail for any other fragment. If there is no
                    // current fragment, nothing happens.
                    when (this) {
                        is NewsContentWebFragment -> {
                            EventTracker.instance.logEventWithTwoParams(
                                "CrimeMap_Click",
                                "From",
                                "WebDetail"
                            )
                            // The label is required because inside apply, this refers to the
                            // fragment, not the lambda.
                            this@NewsDetailLambda.activity.startActivity(Intent(this@NewsDetailLambda.activity, SafetyMapActivity::class.java).apply {
                                putExtra("from", "icon")
                            })
                        }

                        else -> {
                            EventTracker.instance.logEventWithTwoParams(
                                "CrimeMap_Click",
                                "From",
                                "NewsDetail"
                            )
                            this@NewsDetailLambda.activity.startActivity(Intent(this@NewsDetailLambda.activity, SafetyMapActivity::class.java).apply {
                                putExtra("from", "icon")
                            })
                        }
                    }
                }
            }
        }
    }
}
