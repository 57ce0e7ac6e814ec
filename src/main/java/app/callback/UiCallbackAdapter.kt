package app.callback

import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding

import com.gallatra.android.novanews.ui.home.news.PreferenceFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.user.UserHomePageActivity
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.google.android.material.tabs.TabLayout

import app.util2.EventTracker

import com.gallatra.android.novanews.R.string as StringRes

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Every method casts the single target to its own type, so an instance answers only the callback
 * its target matches. (The merged callbacks of the ad SDK's and ExoPlayer's players, Facebook's
 * dialog and the credentials library are left out.)
 */
class UiCallbackAdapter(@JvmField val target: Any?) :
    SwipeRefreshLayout.OnRefreshListener,
    ConsecutiveScrollerLayout.e_2,
    com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy,
    OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val binding = target as ViewBinding
        val insets = windowInsets
        try {
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Left and right padding are always reset to 0.
            binding.root.setPadding(0, top, 0, bottom)
        } catch (throwable: Throwable) { throwable.printStackTrace() }
        // The shared WindowInsetsCompat.CONSUMED is returned regardless of the insets passed in.
        return WindowInsetsCompat.CONSUMED
    }
    override fun onRefresh() { val f = target as PreferenceFragment; f.refresh();
        // A null category is logged as a null value.
        EventTracker.logEventWithTwoParams("Sum_Refresh_Click", "From", f.category?.name) }
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val activity = target as UserHomePageActivity
        // Position 0 and every position after 1 both show the reaction label.
        tab.setText(when (position) {
            0 -> activity.getString(StringRes.App_Me_Reaction)
            1 -> activity.getString(StringRes.App_Post_24)
            else -> activity.getString(StringRes.App_Me_Reaction)
        })
    }

    override fun a() { (target as WeatherDetailActivity).refreshWeatherView() }
}
