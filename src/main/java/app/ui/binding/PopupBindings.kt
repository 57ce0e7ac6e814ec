/*
 * Declares view holders for several popup layouts, all extending InflatedBinding. NewsPopBinding
 * takes its views through its constructor. The other classes resolve each view property from the
 * root with find while they are constructed, in declaration order. Four of the five companions
 * expose inflate, which wraps the result of inflateLayout for their layout. MostCommentPopBinding
 * only offers bind over an existing view, and NewsWidgetTipBinding has no factory at all.
 * LayoutAddDeskWidgetTipPopBinding nests a NewsWidgetTipBinding built around one of its own
 * children.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.widget.AvatarView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView

// Bindings of the popups in app/popup.

/** A news card popup (layout_deep_link_news_pop, layout_recommend_news_pop), as DeepLinkNewsPop binds it. */
class NewsPopBinding(
    root: ConstraintLayout,
    val actionClose: MaterialCardView,
    val actionCloseBig: FrameLayout,
    val imgVideoFlg: AppCompatImageView,
    val newsContent: ConstraintLayout,
    val newsImage: ShapeableImageView,
    val newsImageTop: ShapeableImageView,
    val newsTitle: TextView,
    val tvMediaName: TextView,
    val tvTime: TextView,
) : InflatedBinding(root)

/** layout_most_comment_pop: a news with up to three of its comments. */
class MostCommentPopBinding(root: View) : InflatedBinding(root) {
    /**
     * Each find runs once, at construction. The properties keep those results and never look the
     * views up again.
     */
    val actionClose: View = find(R.id.action_close)
    val content: View = find(R.id.content)
    val closeArea: View = find(R.id.close_area)
    val newsContent: View = find(R.id.news_content)
    val newsImage: ShapeableImageView = find(R.id.news_image)
    val newsImageTop: ShapeableImageView = find(R.id.news_image_top)
    val newsTitle: TextView = find(R.id.news_title)
    val tvMediaName: TextView = find(R.id.tv_media_name)
    val tvTime: TextView = find(R.id.tv_time)
    /**
     * The three comment slots are separate numbered views rather than a list, so each slot's row,
     * avatar and text must be handled by its own number.
     */
    val llComment1: LinearLayout = find(R.id.ll_comment_1)
    val llComment2: LinearLayout = find(R.id.ll_comment_2)
    val llComment3: LinearLayout = find(R.id.ll_comment_3)
    val ivComment1: AvatarView = find(R.id.iv_comment_1)
    val ivComment2: AvatarView = find(R.id.iv_comment_2)
    val ivComment3: AvatarView = find(R.id.iv_comment_3)
    val tvComment1: TextView = find(R.id.tv_comment_1)
    val tvComment2: TextView = find(R.id.tv_comment_2)
    val tvComment3: TextView = find(R.id.tv_comment_3)
    val btnComment: TextView = find(R.id.btn_comment)

    companion object {
        // bind wraps a view the caller already has. @JvmStatic lets Java call it as
        // MostCommentPopBinding.bind(view).
        @JvmStatic
        fun bind(view: View) = MostCommentPopBinding(view)
    }
}

/** layout_ad_tip_pop: the ads tip with its close button. */
class LayoutAdTipPopBinding(root: View) : InflatedBinding(root) {
    val actionClose: View = find(R.id.action_close)

    companion object {
        // @JvmOverloads generates Java overloads taking one, two or three arguments, with parent
        // defaulting to null and attach to false. So inflate(inflater) yields a view with no
        // parent and no attachment.
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            LayoutAdTipPopBinding(inflateLayout(inflater, R.layout.layout_ad_tip_pop, parent, attach))
    }
}

/** layout_show_black_content_tip_pop: the tip on a blocked content. */
class ShowBlackContentTipBinding(root: View) : InflatedBinding(root) {
    val tv: TextView = find(R.id.tv)

    companion object {
        // Same defaults as the other inflate factories: no parent and no attachment unless the
        // caller passes them.
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            ShowBlackContentTipBinding(inflateLayout(inflater, R.layout.layout_show_black_content_tip_pop, parent, attach))
    }
}

/** layout_post_success_tip_pop: a post's upload progress, then its success. */
class PostSuccessTipBinding(root: View) : InflatedBinding(root) {
    val content: View = find(R.id.content)
    val card: View = find(R.id.card)
    val iv: ImageView = find(R.id.iv)
    val loadBar: ProgressBar = find(R.id.load_bar)
    val tvTitle: TextView = find(R.id.tv_title)
    val tvDesc: TextView = find(R.id.tv_desc)
    val tvView: TextView = find(R.id.tv_view)

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            PostSuccessTipBinding(inflateLayout(inflater, R.layout.layout_post_success_tip_pop, parent, attach))
    }
}

/** layout_news_widget_tip: the news widget's preview (city, weather, a few titles) in the widget tips. */
class NewsWidgetTipBinding(root: View) : InflatedBinding(root) {
    val tvCity: TextView = find(R.id.tv_city)
    val ivWeatherIcon: ImageView = find(R.id.iv_weather_icon)
    val tvTemp: TextView = find(R.id.tv_temp)
    val tvUnit: TextView = find(R.id.tv_unit)
    val tvLoadingTip: TextView = find(R.id.tv_loading_tip)
    val listView: ListView = find(R.id.list_view)
    /**
     * These four aliases are getters over the fields above. Each read returns the very view the
     * field holds, without another lookup.
     */
    val cityText get() = tvCity
    val weatherIcon get() = ivWeatherIcon
    val tempText get() = tvTemp
    val unitText get() = tvUnit
}

/** layout_add_desk_widget_tip_pop, which AddDeskWidgetTipPop shows. */
class LayoutAddDeskWidgetTipPopBinding(root: View) : InflatedBinding(root) {
    val actionClose: View = find(R.id.action_close)
    /**
     * Wraps the child with id news_tip as the root of its own NewsWidgetTipBinding, so the
     * preview's views are reached as newsTip.tvCity and so on. It is built during construction,
     * after actionClose and before clDefImg.
     */
    val newsTip = NewsWidgetTipBinding(find(R.id.news_tip))
    val clDefImg: View = find(R.id.cl_def_img)
    val tvAdd: View = find(R.id.tv_add)
    val tvMore: View = find(R.id.tv_more)

    companion object {
        // Same defaulted overloads as above, producing this popup's binding from
        // layout_add_desk_widget_tip_pop.
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            LayoutAddDeskWidgetTipPopBinding(inflateLayout(inflater, R.layout.layout_add_desk_widget_tip_pop, parent, attach))
    }
}
