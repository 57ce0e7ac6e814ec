package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.home.tabs.HomeTabAdapter
import com.gallatra.android.novanews.R
import com.google.android.material.tabs.TabLayout

/** fragment_home_daily: the daily home's header, its tabs over their feeds and the history tip. */
class HomeDailyBinding(root: View) : InflatedBinding(root) {
    val header: HeaderBinding = HeaderBinding.bind(find(R.id.header))
    val tabLayout: TabLayout = find(R.id.tab_layout)
    val pager: ViewPager2 = find(R.id.view_pager)
    val viewPager: ViewPager2 get() = pager

    /** The header's search words. */
    val searchBar: HeaderBinding get() = header
    val tipLayout = TipLayout(find(R.id.tip_button))

    /** The feeds' adapter, set once the tabs are loaded. */
    lateinit var adapter: HomeTabAdapter

    /** The today-in-history tip at the bottom of the page. */
    class TipLayout(val tipButton: TextView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HomeDailyBinding =
            HomeDailyBinding(inflateLayout(inflater, R.layout.fragment_home_daily, null, false))
    }
}
