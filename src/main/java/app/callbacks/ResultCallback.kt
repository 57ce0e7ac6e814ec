/*
 * Routes activity results back to the screen that registered them; kind picks the branch and also
 * the concrete types that target and result are cast to. The location branches check the
 * coarse-location permission and start CityLocator when it is granted. The city-picker branches
 * apply the chosen City to the weather or safety-map screen. The remaining branches update a
 * comment list, a picked nickname-screen image or a post's media list. A kind paired with a target
 * or result of another type fails with ClassCastException inside onActivityResult.
 */
package app.callbacks

import android.Manifest
import android.app.Application
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import com.gallatra.android.novanews.ui.modifynickname.ModifyNickNameActivity
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.settings.CitySearchActivity
import com.gallatra.android.novanews.ui.settings.LocationActivity
import com.gallatra.android.novanews.ui.splash.NewGuideLocationActivity
import com.tencent.mmkv.MMKV
import app.location.CityLocator
import app.util2.EventTracker
import app.ui.binding.PostBinding
import app.ui.binding.SafetyMapBinding
import app.ui.binding.WeatherDetailBinding
import app.ui.action.LambdaDispatcher
import app.home.EventDispatcher
import kotlinx.coroutines.launch

/**
 * Handles activity result callbacks for multiple activities; [kind] selects the screen.
 */
class ResultCallback(
    val target: Any,
    val kind: Int
) : ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        // Any kind outside 0 to 7 falls to the else branch, which expects a PostActivity target
        // and a Pair of a Boolean and a list of Uri.
        when (kind) {
            0 -> {
                val activityResult = result as ActivityResult
                val activity = target as CitySearchActivity
                val isLocationGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == 0
                // Without the permission nothing is logged, yet startLocation below is still
                // called on the activity.
                if (isLocationGranted) {
                    EventTracker.logEventWithTwoParams(
                        "Location_Permission_Opened", "location", "CityChoose"
                    )
                    CityLocator.locateIfNotManual(activity)
                }
                CityLocator.startLocation(activity)
            }
            1 -> {
                val activityResult = result as ActivityResult
                val activity = target as LocationActivity
                // The result is not inspected; the activity finishes for any result code.
                activity.finish()
            }
            2 -> {
                val activityResult = result as ActivityResult
                // All three conditions must hold: result code -1, the "result_key_is_empty" extra
                // set to true, and a comment id other than the -1 default that marks a missing
                // extra.
                if (activityResult.resultCode == -1) {
                    val data = activityResult.data
                    if (data != null && data.getBooleanExtra("result_key_is_empty", false)) {
                        val commentId = data.getLongExtra("result_key_comment_id", -1L)
                        if (commentId != -1L) {
                            val fragment = target as CommentNoticeFragment
                            val adapter = fragment.commentAdapter
                            if (adapter != null) {
                                // A copy of the adapter's current list is edited and then
                                // submitted. Every item with that comId is removed; when none
                                // matched, nothing is resubmitted and onListChanged is not called.
                                val currentList = adapter.currentList.toMutableList()
                                val removed = currentList.removeIf { it.comId == commentId }
                                if (removed) {
                                    CommentNoticeFragment.prepareList(currentList)
                                    adapter.submitList(currentList)
                                    fragment.onListChanged()
                                }
                            }
                        }
                    }
                }
            }
            3 -> {
                val activity = target as NewGuideLocationActivity
                val isLocationGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == 0
                // The outer test lets the branch go on when a rationale can be shown even without
                // permission. The second check then sends that case to onPermissionDenied, so
                // location starts only when permission is actually granted.
                if (isLocationGranted || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    val isStillGranted = ContextCompat.checkSelfPermission(activity.applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) == 0
                    if (isStillGranted) {
                        try {
                            // A failure to store the flag is caught and dropped, so location start
                            // and onPermissionGranted still run.
                            MMKV.defaultMMKV()?.encode("location_permisson_key", true)
                        } catch (e: Exception) {
                            e.toString()
                        }
                        CityLocator.startLocation(activity)
                        EventTracker.reportLocationActive()
                        activity.onPermissionGranted()
                    } else {
                        activity.onPermissionDenied()
                    }
                } else {
                    activity.onPermissionDenied()
                }
            }
            4 -> {
                val city = result as City?
                if (city != null) {
                    val cityId = city.serviceCityId
                    val activity = target as WeatherDetailActivity
                    // The activity's fields are set first because requestWeather reads them back;
                    // a City whose serviceCityId is null makes the cityId!! below throw.
                    activity.cityId = cityId
                    activity.cityNameAscii = city.cityNameAscii
                    activity.lat = city.lat
                    activity.lng = city.lng
                    val binding = activity.binding
                    binding.tvCityName.text = city.cityName
                    val viewModel = activity.viewModel
                    viewModel.requestWeather(activity.cityId!!, activity.cityNameAscii, activity.lat, activity.lng)
                    activity.updateCity(city)
                    val news = News()
                    news.type = "weather"
                    val newsViewModel = activity.viewModel
                    // pageToken is cleared on the view model before loadRecommendNews runs for the
                    // new city.
                    newsViewModel.pageToken = ""
                    newsViewModel.loadRecommendNews(activity.cityId ?: "")
                }
            }
            5 -> {
                val city = result as City?
                if (city != null) {
                    val activity = target as SafetyMapActivity
                    // Picking a city that isSameCity reports as the current one changes nothing
                    // and does not reload.
                    if (!activity.currentCity.isSameCity(city)) {
                        activity.currentCity = city
                        val binding = activity.binding
                        binding.titleBar.tvCity.text = city.displayCityName
                        activity.reloadData()
                    }
                }
            }
            6 -> {
                val pair = result as Pair<*, *>
                val uri = pair.second as Uri?
                if (uri != null) {
                    val activity = target as ModifyNickNameActivity
                    // The image is handled in a coroutine on the activity's lifecycleScope, so it
                    // is cancelled if the activity is destroyed first. A Pair whose second value
                    // is null does nothing.
                    activity.lifecycleScope.launch {
                        activity.handlePickedImage(pair, uri)
                    }
                }
            }
            7 -> {
                val activityResult = result as ActivityResult
                val application: Application = NewsApplication.appContext
                // The check uses the application context, and the target is cast only when
                // permission is granted, so a denied result never touches the activity. Here
                // startLocation runs before locateIfNotManual, the reverse of kind 0.
                val isLocationGranted = ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_COARSE_LOCATION) == 0
                if (isLocationGranted) {
                    EventTracker.logEventWithTwoParams(
                        "Location_Permission_Opened", "location", "First_CityChoose_Search"
                    )
                    val activity = target as LocationGuideActivity
                    CityLocator.startLocation(activity)
                    CityLocator.locateIfNotManual(activity)
                    val eventDispatcher = EventDispatcher(activity, 0)
                    val actionDispatcher = LambdaDispatcher(activity, 10)
                    activity.requestLocation(actionDispatcher, eventDispatcher)
                }
            }
            else -> {
                val pair = result as Pair<*, *>
                // An empty list leaves the screen as it is, including isActive. Otherwise the
                // adapter's items are replaced wholesale with the new list and fully redrawn.
                if (!(pair.second as Collection<*>).isEmpty()) {
                    val isActive = pair.first as Boolean
                    val activity = target as PostActivity
                    activity.isActive = isActive
                    val adapter = activity.getMediaAdapter()
                    @Suppress("UNCHECKED_CAST")
                    val newList = pair.second as List<Uri>
                    adapter.items.clear()
                    adapter.items.addAll(newList)
                    adapter.notifyDataSetChanged()
                    val binding = activity.getBinding() as PostBinding
                    binding.mbLink.visibility = 8
                }
            }
        }
    }
}
