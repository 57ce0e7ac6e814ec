/*
 * Abstract comment row that inflates its layout, gathers six required children into a
 * CommentActionBinding and attaches click handlers to the like, comment and menu areas. Subclasses
 * supply data through bindData, isLiked and getLikeCount. refreshViews reads isLiked and
 * getLikeCount to draw the like icon and count, and setContentData calls refreshViews before
 * placing the comment text. Touch dispatch highlights the menu or comment area under a
 * finger-down, then passes the event on.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.gallatra.android.novanews.widget.ExpandableTextView

import app.util2.NewsTextUtils
import analytics.dp
import util.setOnClick

import app.home.CommentClickDispatcher
import com.gallatra.android.novanews.R.drawable as DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui.action.UiActionHandler
import app.ui.action.ViewEventDispatcher
import app.ui.binding.CommentActionBinding
import app.util.ViewFinder

/**
 * 评论组件
 */
abstract class CommentView : ConstraintLayout {
    /**
     * Assigned once in the constructor with a non-null binding; the methods still check it before
     * use.
     */
    val binding: CommentActionBinding?
    val lottieWidth = 66.dp.toInt()
    //动画view
    var lottieView: LottieAnimationView? = null
    var onActionComment: ((View) -> Any?)? = null
    //更多按钮回调
    var onActionMenu: ((View) -> Any?)? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflated with attachToRoot false and then added explicitly, so rootView is the layout's
        // own root rather than this view, which the ConstraintLayout cast below relies on.
        val rootView = LayoutInflater.from(context).inflate(LayoutIds.layout_comment_view, this, false)
        addView(rootView)

        // 布局中缺少必需的子 view 时抛出异常
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // Each lookup throws through missingView, naming the resource, when the child is absent,
        // so construction fails at once instead of leaving a partial binding.
        val actionComment = ViewFinder.findView(ResourceIds.action_comment, rootView) as LinearLayout?
            ?: missingView(ResourceIds.action_comment)
        val actionLike = ViewFinder.findView(ResourceIds.action_like, rootView) as LinearLayout?
            ?: missingView(ResourceIds.action_like)
        val actionMenu = ViewFinder.findView(ResourceIds.action_menu, rootView) as LinearLayout?
            ?: missingView(ResourceIds.action_menu)
        val comment = ViewFinder.findView(ResourceIds.comment, rootView) as ExpandableTextView?
            ?: missingView(ResourceIds.comment)
        val iconLike = ViewFinder.findView(ResourceIds.icon_like, rootView) as AppCompatImageView?
            ?: missingView(ResourceIds.icon_like)
        val likeNum = ViewFinder.findView(ResourceIds.like_num, rootView) as TextView?
            ?: missingView(ResourceIds.like_num)

        val viewBinding = CommentActionBinding(
            rootView as ConstraintLayout,
            actionComment,
            actionLike,
            actionMenu,
            comment,
            iconLike,
            likeNum
        )
        binding = viewBinding
        viewBinding.actionLike.setOnClick(ViewEventDispatcher(this, 12))
        viewBinding.actionComment.setOnClick(CommentClickDispatcher(this, 2))
        viewBinding.actionMenu.setOnClick(UiActionHandler(this, 11))
    }


    /**
     * 绑定数据
     */
    abstract fun bindData()

    /**
     * 是否点赞
     * @return Boolean
     */
    abstract fun isLiked(): Boolean

    /**
     * 获取点赞数量
     * @return Int
     */
    abstract fun getLikeCount(): Int

    /**
     * Redraws the like state from the subclass answers; returns without change when there is no
     * binding.
     */
    fun refreshViews() {
        val binding = binding ?: return
        // Set like
        binding.iconLike.apply {
            if (isLiked()) {
                setImageResource(DrawableRes.ic_fabulous_selector)
            } else {
                setImageResource(DrawableRes.ic_fabulous_normal)
            }
        }
        // Set like num
        val likeNum = getLikeCount()
        binding.likeNum.apply {
            // A count of 0 shows an empty label rather than "0"; any other value, e.g. 15, is
            // widened to Long and formatted by NewsTextUtils.formatCount.
            text = if (likeNum == 0) "" else NewsTextUtils.formatCount(likeNum.toLong())
        }
    }
    /**
     * 设置评论内容
     * @param content SpannableString
     */
    fun setContentData(content:SpannableString) {
        // Refreshes the like state first, then sets originalText on the expandable comment; with
        // no binding, neither step happens.
        binding?.let {
            refreshViews()
            //评论内容
            it.comment.originalText = content
        }
    }


    /**
     * Only on ACTION_DOWN, the menu and comment areas each get bg_comment_item when the touch
     * point falls inside their left/top/right/bottom box, and transparent otherwise. For example,
     * a menu box spanning 200..260 by 10..50 is highlighted for a touch at (230, 30) and cleared
     * for (100, 30). Later moves and lifts leave the backgrounds as set.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            if (binding != null && ev.action == MotionEvent.ACTION_DOWN) {
                val atomizeBound = binding.actionMenu
                val atomizeRect = Rect(atomizeBound.left, atomizeBound.top, atomizeBound.right, atomizeBound.bottom)
                if (!atomizeRect.contains(ev.x.toInt(), ev.y.toInt())) {
                    atomizeBound.setBackgroundColor(Color.TRANSPARENT)
                } else {
                    atomizeBound.setBackgroundResource(DrawableRes.bg_comment_item)
                }
                val stoneBound = binding.actionComment
                val stoneRect = Rect(stoneBound.left, stoneBound.top, stoneBound.right, stoneBound.bottom)
                if (!stoneRect.contains(ev.x.toInt(), ev.y.toInt())) {
                    stoneBound.setBackgroundColor(Color.TRANSPARENT)
                } else {
                    stoneBound.setBackgroundResource(DrawableRes.bg_comment_item)
                }
            }
        }
        // Always forwarded to super, so children still receive the event whatever the highlighting
        // did; a null event skips the highlighting.
        return super.dispatchTouchEvent(ev)
    }

}
