package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.widget.SearchTextSwitcher
import com.google.android.material.tabs.TabLayout

// Bindings of the home part's screens (the feeds' lists and the main tabs' pages).

/** fragment_common_list: a list of records under pull to refresh (BaseListFragment). */
class ListFragmentBinding(root: View) : InflatedBinding(root) {
    val swipeRefresh: SwipeRefreshLayout = find(R.id.swipe_refresh)
    val list: RecyclerView = find(R.id.list)

    // The list's frame, over which the empty and offline views are laid
    override fun getRoot(): ViewGroup = super.getRoot() as ViewGroup

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ListFragmentBinding =
            ListFragmentBinding(inflateLayout(inflater, R.layout.fragment_common_list, null, false))
    }
}

/** fragment_news_list: a news list under pull to refresh, with a loading mark. */
class FavorNewsBinding(root: View) : InflatedBinding(root) {
    val refreshLayout: SwipeRefreshLayout = find(R.id.refresh_layout)
    @JvmField
    val recyclerView: RecyclerView = find(R.id.recycler_view)
    val progressView: ProgressBar = find(R.id.progress_view)

    override fun getRoot(): ViewGroup = super.getRoot() as ViewGroup

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FavorNewsBinding =
            FavorNewsBinding(inflateLayout(inflater, R.layout.fragment_news_list, null, false))
    }

    /** The pull to refresh, as the earthquake list's loader names it (LambdaDispatcher 3). */
    val swipeRefresh: SwipeRefreshLayout get() = refreshLayout
}

/** layout_news_header as a main tab's top: the countdown to the next edition, its tip and dot. */
class CountdownBinding(root: View) : InflatedBinding(root) {
    val countdownText: TextView = find(R.id.countdown_text)
    val ivStartTip: ImageView = find(R.id.iv_start_tip)
    val vRedDot: View = find(R.id.v_red_dot)
}

/** The header's search words under the name the main tabs read them by. */
val HeaderBinding.switcher: SearchTextSwitcher get() = searchSwitcher

/** The header's date, as the world tab reads it. */
val HeaderBinding.dateView: TextView get() = dateText

/** A main tab's page (fragment_main_world, fragment_main_local): header, tabs and their pages. */
class MainTabBinding(root: View) : InflatedBinding(root) {
    val header: HeaderBinding = HeaderBinding.bind(find(R.id.header))
    val tabLayout: TabLayout = find(R.id.tab_layout)
    val viewPager: ViewPager2 = find(R.id.view_pager)

    /** The header's search bar and its countdown, as the local tab reads them. */
    val searchContainer: HeaderBinding get() = header
    val countdown: CountdownBinding = CountdownBinding(find(R.id.header))

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, layout: Int): MainTabBinding =
            MainTabBinding(inflateLayout(inflater, layout, null, false))
    }
}

typealias MainWorldBinding = MainTabBinding
typealias LocalFragmentBinding = MainTabBinding

/** fragment_lottery_home: the lottery kinds' tabs over their result lists. */
class LotteryHomeBinding(root: View) : InflatedBinding(root) {
    val tabLayout: TabLayout = find(R.id.tab_layout)
    val viewPager: ViewPager2 = find(R.id.view_pager)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LotteryHomeBinding =
            LotteryHomeBinding(inflateLayout(inflater, R.layout.fragment_lottery_home, null, false))
    }
}

/** The world feed's list under pull to refresh (fragment_common_list). */
typealias FragmentWorldBinding = ListFragmentBinding

/** fragment_follow_news: the followed media's news under pull to refresh; the empty state's stub. */
class FollowBinding(root: View) : InflatedBinding(root) {
    val swipeRefresh: SwipeRefreshLayout = find(R.id.swipe_refresh)
    val list: RecyclerView = find(R.id.list)
    val emptyContent: android.view.ViewStub = find(R.id.empty_content)

    override fun getRoot(): ViewGroup = super.getRoot() as ViewGroup

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FollowBinding =
            FollowBinding(inflateLayout(inflater, R.layout.fragment_follow_news, null, false))
    }

    /** The pull to refresh, as ActionHandler 0 names it. */
    val refreshLayout: SwipeRefreshLayout get() = swipeRefresh

    /** The rewards centre's entry and its dot (TaskDotUiJob, TaskDotUiApply). */
    val viewAction: FollowActionBinding = FollowActionBinding(find(R.id.view_action))
}

/** The follow page's rewards centre entry: its button and the dot shown while tasks remain. */
class FollowActionBinding(root: View) : InflatedBinding(root) {
    val btnTask: com.gallatra.android.novanews.widget.TaskEntryView = find(R.id.btn_task)
    val ivDot: ImageView = find(R.id.iv_dot)
}

/** fragment_home_without_follow: nothing followed yet; media to follow and the top news. */
class FollowEmptyBinding(
    private val rootView: androidx.core.widget.NestedScrollView,
    val flyComment: android.widget.FrameLayout,
    val llRecommendFollow: android.widget.LinearLayout,
) : androidx.viewbinding.ViewBinding {
    override fun getRoot(): androidx.core.widget.NestedScrollView = rootView
}

/** A page that shows one fragment in its content frame (the subject's, the media lists'). */
class FragmentHostBinding(root: View) : InflatedBinding(root) {
    val flContent: android.widget.FrameLayout = find(R.id.fl_content)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, layout: Int): FragmentHostBinding =
            FragmentHostBinding(inflateLayout(inflater, layout, null, false))
    }
}

/** fragment_discovery: the media categories beside the chosen category's media. */
class FragmentDiscoveryBinding(root: View) : InflatedBinding(root) {
    val categoryList: RecyclerView = find(R.id.category_list)
    val flContent: android.widget.FrameLayout = find(R.id.fl_content)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentDiscoveryBinding =
            FragmentDiscoveryBinding(inflateLayout(inflater, R.layout.fragment_discovery, null, false))
    }
}

/** item_discovery_category: a media category's name. */
class ItemDiscoveryCategoryBinding(val rootLayout: TextView) : androidx.viewbinding.ViewBinding {
    override fun getRoot(): TextView = rootLayout
}

typealias DiscoveryBinding = ItemDiscoveryCategoryBinding

/** fragment_notice: the notices page's bar (back, menu), its tabs and their pages. */
class FragmentNoticeBinding(root: View) : InflatedBinding(root) {
    val actionBack: ImageView = find(R.id.action_back)
    val menu: ImageView = find(R.id.menu)
    val tabLayout: TabLayout = find(R.id.tab_layout)
    val pager: ViewPager2 = find(R.id.pager)
    val viewPager: ViewPager2 get() = pager

    /** The pages' frame, sized to the height it measures once laid out. */
    val contentView: ViewPager2 get() = pager

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentNoticeBinding =
            FragmentNoticeBinding(inflateLayout(inflater, R.layout.fragment_notice, null, false))
    }
}

/** item_news_video: a video cell of a video list (cover, likes, title), its check mark in edit mode. */
class ItemNewsVideoBinding(root: View) : InflatedBinding(root) {
    val ivCover: ImageView = find(R.id.iv_cover)
    val ivCheck: ImageView = find(R.id.iv_check)
    val tvLike: TextView = find(R.id.tv_like)
    val tvTitle: TextView = find(R.id.tv_title)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ItemNewsVideoBinding =
            ItemNewsVideoBinding(inflateLayout(inflater, R.layout.item_news_video, parent, false))
    }
}

/** fragment_push_news: the pushed news under pull to refresh, and the stub of their empty view. */
class FragmentPushNewsBinding(root: View) : InflatedBinding(root) {
    val swipeRefresh: SwipeRefreshLayout = find(R.id.swipe_refresh)
    val list: RecyclerView = find(R.id.list)
    val empty: android.view.ViewStub = find(R.id.empty)
    val emptyStub: android.view.ViewStub get() = empty

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentPushNewsBinding =
            FragmentPushNewsBinding(inflateLayout(inflater, R.layout.fragment_push_news, null, false))
    }
}
