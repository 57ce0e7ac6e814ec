package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.gallatra.android.novanews.R
import com.google.android.material.tabs.TabLayout

/** Binding for activity_search: the search field, history, hot keys and news, and the result tabs. */
class ActivitySearchBinding(private val rootView: LinearLayout) : ViewBinding {
    val ivBack: ImageView = rootView.findViewById(R.id.iv_back)!!
    val etKey: EditText = rootView.findViewById(R.id.et_key)!!
    val clyHistory: LinearLayout = rootView.findViewById(R.id.cly_history)!!
    val clearButton: TextView = rootView.findViewById(R.id.clear_button)!!
    val rvHistory: RecyclerView = rootView.findViewById(R.id.rv_history)!!
    val flyHotKey: FrameLayout = rootView.findViewById(R.id.fly_hot_key)!!
    val topNewsLl: LinearLayout = rootView.findViewById(R.id.top_news_ll)!!
    val rvTopNews: RecyclerView = rootView.findViewById(R.id.rv_top_news)!!
    val llyResult: LinearLayout = rootView.findViewById(R.id.lly_result)!!
    val tabLayout: TabLayout = rootView.findViewById(R.id.tab_layout)!!
    val viewPager: ViewPager2 = rootView.findViewById(R.id.view_pager)!!

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivitySearchBinding(inflater.inflate(R.layout.activity_search, null, false) as LinearLayout)
    }
}

/** Binding for activity_media_home: a source's name and follow button over its news. */
class MediaHomeBinding(private val rootView: LinearLayout) : ViewBinding {
    val topBar: LinearLayout = rootView.findViewById(R.id.top_bar)!!
    val ivBack: ImageView = rootView.findViewById(R.id.iv_back)!!
    val llHeader: LinearLayout = rootView.findViewById(R.id.ll_header)!!
    val tvName: TextView = rootView.findViewById(R.id.tv_name)!!
    val btnFollow: TextView = rootView.findViewById(R.id.btn_follow)!!
    val swipeRefresh: SwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh)!!
    val rvList: RecyclerView = rootView.findViewById(R.id.rv_list)!!

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            MediaHomeBinding(inflater.inflate(R.layout.activity_media_home, null, false) as LinearLayout)
    }
}

/** Binding for activity_news_list: a titled list of news (the hot and related news pages). */
class ActivityNewsListBinding(private val rootView: LinearLayout) : ViewBinding {
    val ivBack: ImageView = rootView.findViewById(R.id.iv_back)!!
    val tvTitle: TextView = rootView.findViewById(R.id.tv_title)!!
    val swipeRefresh: SwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh)!!
    val rvList: RecyclerView = rootView.findViewById(R.id.rv_list)!!

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityNewsListBinding(inflater.inflate(R.layout.activity_news_list, null, false) as LinearLayout)
    }
}

/** Binding for activity_replies: a comment over its replies. */
class RepliesBinding(private val rootView: LinearLayout) : ViewBinding {
    val ivBack: ImageView = rootView.findViewById(R.id.iv_back)!!
    val tvName: TextView = rootView.findViewById(R.id.tv_name)!!
    val tvContent: TextView = rootView.findViewById(R.id.tv_content)!!
    val swipeRefresh: SwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh)!!
    val rvList: RecyclerView = rootView.findViewById(R.id.rv_list)!!

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            RepliesBinding(inflater.inflate(R.layout.activity_replies, null, false) as LinearLayout)
    }
}
