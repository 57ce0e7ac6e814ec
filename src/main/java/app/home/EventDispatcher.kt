/*
 * Routes one callback to one of several screens, chosen by the type code fixed at construction.
 * data is the receiver, cast to the screen that type expects. work is the payload, cast to the
 * type that branch expects. A mismatch in either cast throws ClassCastException, so each caller
 * must pair its type code with the matching receiver and payload.
 */
package app.home

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.adapter.holder.MediaFollowViewHolder
import app.ui.binding.NewsBinding
import eventbus.EventBusHolder
import app.location.CityLocator
import com.gallatra.android.novanews.R.string as StringRes
import app.util2.ViewUtils
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.core.eventbus.PreferenceEvent
import com.gallatra.android.novanews.core.eventbus.RefreshWeatherUnitEvent
import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import com.gallatra.android.novanews.ui.home.MainLocalFragment
import com.gallatra.android.novanews.ui.home.PreferenceActivity
import com.gallatra.android.novanews.ui.post.PostFeedFragment
import com.gallatra.android.novanews.ui.push.WeatherWarningPushActivity
import kotlinx.coroutines.launch

class EventDispatcher(
    private val data: Any?,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(work: Any?) {
        when (type) {
            0 -> {
                // The cast only checks the payload type, because the value itself is unused.
                work as Int
                ViewUtils.showToast(StringRes.App_Location_Failed)
                // After a failure, falls back to the locator's current city, both for the
                // selection and for the displayed name.
                val city = CityLocator.getCurrentCity()
                data as LocationGuideActivity
                data.selectedCity = city
                data.binding().cityNameView.text = CityLocator.getCurrentCity().fullDisplayName
            }
            1 -> {
                work as RefreshWeatherUnitEvent
                (data as MainLocalFragment).refreshWeather()
            }
            2 -> {
                work as Boolean
                val binding = (data as NewsBinding).header
                if (work) binding.vRedDot.visibility = View.VISIBLE
                else binding.vRedDot.visibility = View.GONE
            }
            3 -> {
                // The nullable cast lets null through; a null result leaves the screen untouched.
                work as Boolean?
                if (work != null) {
                    data as PreferenceActivity
                    // Re-enabled on both success and failure, so the user can try saving again.
                    data.binding().saveButton.isEnabled = true
                    if (work) {
                        // On success, three steps run in order: the title coroutine is launched, a
                        // PreferenceEvent is posted, then the save coroutine is launched. Both
                        // coroutines live in the activity's lifecycle scope.
                        data.lifecycleScope.launch(block = SetTitleRightTextCoroutine(data))
                        val event = PreferenceEvent()
                        EventBusHolder.get()?.postEvent(true, PreferenceEvent::class.java.name, event)
                        data.lifecycleScope.launch(block = data.SaveCoroutine())
                    } else {
                        val msg = data.getString(StringRes.App_Preference_Failed_Content)
                        ViewUtils.showToastText(msg)
                    }
                }
            }
            4 -> {
                work as LocationEvent
                data as PostFeedFragment
                // Clearing first makes the reload rebuild the feed from scratch for the new
                // location.
                data.feed().items.clear()
                data.reload()
            }
            5 -> {
                work as View
                data as WeatherWarningPushActivity
                data.closeWarning()
            }
            else -> {
                work as View
                data as MediaFollowViewHolder
                // Only reports the click when the holder has media bound, passing 1 as the third
                // argument.
                data.media?.let { data.onClickListener(work, it, 1) }
            }
        }
    }
}
