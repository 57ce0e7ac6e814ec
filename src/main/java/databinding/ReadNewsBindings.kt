/*
 * Two bindings that inflate their own activity layouts through inflateLayout and wrap the root
 * that results. The read-news binding then resolves its tab, pager and selection-bar views at
 * construction, while the notice binding keeps only the root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.InflatedBinding
import com.gallatra.android.novanews.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout

/** activity_read_news: the news and video tabs, and the bars for selecting and deleting. */
class ActivityReadNewsBinding(root: View) : InflatedBinding(root) {
    val llAction: View = find(R.id.ll_action)
    val actionCancel: TextView = find(R.id.action_cancel)
    val actionSelect: TextView = find(R.id.action_select)
    val tabLayout: TabLayout = find(R.id.tab_layout)
    val pager: ViewPager2 = find(R.id.pager)
    /**
     * A second name for the pager field, read through a getter rather than stored, so both names
     * always give the same view.
     */
    val viewPager: ViewPager2 get() = pager
    val bottomBar: View = find(R.id.bottom_bar)
    val mbDel: MaterialButton = find(R.id.mb_del)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ActivityReadNewsBinding =
            ActivityReadNewsBinding(inflateLayout(inflater, R.layout.activity_read_news, parent, attach))
    }
}

/** activity_notice: the notices page, NoticeFragment in fragment_content. */
class ActivityNoticeBinding(root: View) : InflatedBinding(root) {
    companion object {
        /**
         * Inflates with no parent and without attaching, so the returned root stays detached until
         * the caller adds it somewhere.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityNoticeBinding =
            ActivityNoticeBinding(inflateLayout(inflater, R.layout.activity_notice, null, false))
    }
}
