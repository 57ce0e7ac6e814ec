/*
 * Routes window-insets, pull-to-refresh and tab-title callbacks to whichever screen owns this
 * adapter, holding that screen, or its binding, as an untyped target. The insets callback lifts a
 * bottom view above the navigation bar. The refresh callback uses kind to pick the screen whose
 * reload to start, and for some screens also logs an analytics event. The tab callback uses kind
 * to choose between titles from the followed-city list and titles from the lottery fragment's
 * tabs.
 */
package app.callback

import android.view.View
import android.view.ViewGroup

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.location.CityLocator
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.binding.ContentBinding
import app.util2.EventTracker
import app.util2.ViewUtils
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.gallatra.android.novanews.network.rsp.FollowCityListItem
import com.gallatra.android.novanews.ui.home.MainLocalFragment
import com.gallatra.android.novanews.ui.home.br.LotteryFragment
import com.gallatra.android.novanews.ui.home.jp.EarthquakeFragment
import com.gallatra.android.novanews.ui.home.news.TodayFragment
import com.gallatra.android.novanews.ui.news.search.SearchNewsFragment
import com.gallatra.android.novanews.ui.settings.BlackListActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Each callback casts target to the type it needs, and kind picks the branch where one interface
 * serves several screens.
 * (The merged relays of the ad SDK's and ExoPlayer's players, a FLAC seeker, the credentials
 * library and Crashlytics are left out.)
 */
class ActionAdapter(val target: Any?, val kind: Int) : SwipeRefreshLayout.OnRefreshListener,
    OnApplyWindowInsetsListener, TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Requires target to be a ContentBinding; both exits return CONSUMED, so the insets stop here
     * and are not handed on to child views.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val binding = target as ContentBinding
        val insetsBottom = try {
            insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        } catch (e: Throwable) {
            e.printStackTrace()
            // If the navigation-bar insets cannot be read, the bottom view's layout is left
            // untouched.
            return WindowInsetsCompat.CONSUMED
        }

        val bottomView = binding.bottomView
        try {
            val lp = bottomView.layoutParams
            // Only MarginLayoutParams carry a bottom margin; any other params type leaves the view
            // where it is.
            if (lp is ViewGroup.MarginLayoutParams) {
                // For example, a navigation-bar inset of 48 and a dpToPx(22) of 44 give a bottom
                // margin of 92.
                lp.bottomMargin = insetsBottom + ViewUtils.dpToPx(22).toInt()
                // Setting the params back is what makes the view lay out again with the new
                // margin.
                bottomView.layoutParams = lp
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Kinds 2, 1 and 9 each expect a specific screen, and every other kind casts to
     * SearchNewsFragment, so an unlisted kind paired with a different target throws
     * ClassCastException.
     */
    override fun onRefresh() {
        when (kind) {
            2 -> (target as BlackListActivity).loadBlockList()
            1 -> {
                (target as EarthquakeFragment).requestRefresh()
                EventTracker.instance.logEventWithTwoParams(
                    "Sum_Refresh_Click", "From", "Earthquake",
                )
            }
            9 -> {
                val fragment = target as TodayFragment
                fragment.requestRefresh()
                EventTracker.instance.apply {
                    logAnalyticsEvent("Home_Today_Show")
                    // The From value is a localized string, so its text depends on the device
                    // language.
                    logEventWithTwoParams("Sum_Refresh_Click", "From", fragment.getString(StringRes.App_Date_Today))
                }
            }
            else -> (target as SearchNewsFragment).requestRefresh()
        }
    }

    /**
     * Kind 13 expects a MainLocalFragment target; every other kind expects a LotteryFragment.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            13 -> {
                val item = if (position == 0) {
                    // The first tab always shows the current city rather than an entry from the
                    // followed list.
                    CityLocator.CityLocatorCompanion.getCurrentCityDisplayName()
                } else {
                    (MainLocalFragment.followCities[position - (target as MainLocalFragment).cityOffset] as FollowCityListItem).showName
                }
                tab.setText(item)
            }
            else -> {
                val fragment = target as LotteryFragment
                try {
                    // An index outside tabs, or a failing title(), is caught here and leaves the
                    // tab without text.
                    tab.setText(fragment.tabs[position].title())
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }
}
