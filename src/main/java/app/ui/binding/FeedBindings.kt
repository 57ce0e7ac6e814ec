package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.R
import com.google.android.material.imageview.ShapeableImageView

// Bindings of the feed's rows that their adapters build from the views they look up.

/** item_hottest_news: the first of the top news, its cover and its source. */
class HottestNewsBinding(
    private val rootView: ConstraintLayout,
    val imageTop1: AppCompatImageView,
    val imgVideo: AppCompatImageView,
    val newsImage: ShapeableImageView,
    val newsImageView: FrameLayout,
    val title: TextView,
    val publishTime: TextView,
    val sourceIcon: ShapeableImageView,
    val sourceName: TextView,
    val withoutImageTop1: AppCompatImageView,
) : ViewBinding {
    /** The title under the name the read-state code gives it. */
    val newsTitle: TextView get() = title
    override fun getRoot(): ConstraintLayout = rootView
}

/** item_top_news_for_search: a ranked top news, its number and title. */
class NewsTextBinding(
    private val rootView: ConstraintLayout,
    val imgType: ShapeableImageView,
    val line: View,
    val newsImage: ShapeableImageView,
    val tvNumber: TextView,
    val tvTitle: TextView,
) : ViewBinding {
    val newsTitle: TextView get() = tvTitle
    override fun getRoot(): ConstraintLayout = rootView
}

/** view_news_list_item_top: the top of the news list (its header row). */
class NewsHeaderBinding(root: View) : InflatedBinding(root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NewsHeaderBinding =
            NewsHeaderBinding(inflateLayout(inflater, R.layout.view_news_list_item_top, null, false))
    }
}
