package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.gallatra.android.novanews.R
import com.google.android.material.tabs.TabLayout

/** fragment_election: the election's back button, its tabs and their pages. */
class ElectionHomeBinding(root: View) : InflatedBinding(root) {
    val ivBack: ImageView = find(R.id.iv_back)
    val tabLayout: TabLayout = find(R.id.tab_layout)
    val viewPager: ViewPager2 = find(R.id.view_pager)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ElectionHomeBinding = ElectionHomeBinding(inflateLayout(inflater, R.layout.fragment_election, null, false))
    }
}

/** activity_election_candidate_more: a back bar over the candidates' list, which is added to the root. */
class ElectionCandidateMoreBinding(root: View) : InflatedBinding(root) {
    val ivBack: ImageView = find(R.id.iv_back)
    val tvTitle: TextView = find(R.id.tv_title)

    override fun getRoot(): ViewGroup = super.getRoot() as ViewGroup

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ElectionCandidateMoreBinding =
            ElectionCandidateMoreBinding(inflateLayout(inflater, R.layout.activity_election_candidate_more, null, false))
    }
}

/** activity_event_news: a safety map event's title bar (back, title, no-ads icon) over its news list. */
class EventNewsBinding(root: View) : InflatedBinding(root) {
    val ivBack: ImageView = find(R.id.iv_back)
    val tvTitle: TextView = find(R.id.tv_title)
    val ivNoAds: TextView = find(R.id.tv_no_ads)
    val container: FrameLayout = find(R.id.container)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EventNewsBinding = EventNewsBinding(inflateLayout(inflater, R.layout.activity_event_news, null, false))
    }
}

/** activity_child_detail: a missing child's photos (with the page index), name, what is known and the link. */
class ActivityChildDetailBinding(root: View) : InflatedBinding(root) {
    val ivBack: ImageView = find(R.id.iv_back)
    val viewPager: ViewPager2 = find(R.id.view_pager)
    val tvPageIndex: TextView = find(R.id.tv_page_index)
    val tvName: TextView = find(R.id.tv_name)
    val tvDesc: TextView = find(R.id.tv_desc)
    val tvTime: TextView = find(R.id.tv_time)
    val tvLink: TextView = find(R.id.tv_link)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityChildDetailBinding =
            ActivityChildDetailBinding(inflateLayout(inflater, R.layout.activity_child_detail, null, false))
    }
}

/** fragment_safety_warning_home: the US safety lists' tabs over their pages. */
class SafetyWarningHomeBinding(root: View) : InflatedBinding(root) {
    val tabLayout: TabLayout = find(R.id.tab_layout)
    val viewPager: ViewPager2 = find(R.id.view_pager)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SafetyWarningHomeBinding =
            SafetyWarningHomeBinding(inflateLayout(inflater, R.layout.fragment_safety_warning_home, null, false))
    }
}

/** item_election_condidate: a candidate's avatar in its party's border, the name and the follow button. */
class ElectionCandidateBinding(root: View) : InflatedBinding(root) {
    val rootView: View get() = root
    val avatar: com.google.android.material.imageview.ShapeableImageView = find(R.id.avatar)
    val boarder: com.google.android.material.imageview.ShapeableImageView = find(R.id.boarder)
    val name: TextView = find(R.id.name)
    val actonFollow: View = find(R.id.acton_follow)
    val followStatus: TextView = find(R.id.follow_status)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ElectionCandidateBinding =
            ElectionCandidateBinding(inflateLayout(inflater, R.layout.item_election_condidate, parent, attach))
    }
}
