/*
 * Builds a compact like, comment and share bar. initAttributes inflates the layout, looks up ten
 * required child views, packs them into a CommentBinding and applies an optional style attribute.
 * initViews then wires the taps, and bindNews fills the share dimming and the like and comment
 * counts from a News. The binding is the state these methods share: each reads it through a null
 * check, so they do nothing, or return null, until initAttributes has stored it. Closing the emoji
 * deck, comment actions and count formatting go through inherited methods.
 */
package com.gallatra.android.novanews.widget.interaction

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.colors.ColorRes
import com.gallatra.android.novanews.model.News
import app.ui.binding.CommentBinding
import app.dispatch.NewsActionBar
import com.gallatra.android.novanews.R.drawable as DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.styleable as StyleableRes
import util.setOnClick
import app.util.ViewFinder

/**
 * 简单的点赞评论view
 */
class InteractionCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : NewsActionBar(context, attrs, defStyle) {

    /**
     * Null until initAttributes stores it. Holds the inflated root and the child views that the
     * other methods use.
     */
    private var binding: CommentBinding? = null
    /**
     * Read from the interaction_style attribute. 1 switches to the c1 background; any other value
     * keeps the layout's own look.
     */
    var style = DEFAULT_STYLE

    override fun initAttributes(attributeSet: AttributeSet?) {
        // Inflated with attachToRoot set to false and then added explicitly, so the layout's root
        // becomes a single child of this bar.
        val view = LayoutInflater.from(context).inflate(LayoutIds.view_interaction_with_comment, this, false)
        addView(view)

        // 缺少必需的子 view 时抛出的异常
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup below fails fast with a NullPointerException that names the missing
        // resource, so a layout without one of these IDs crashes here rather than on a later tap
        // or bind.
        val icShare = ViewFinder.findChildViewById(ResourceIds.ic_share, view) as AppCompatImageView?
            ?: throw missingView(ResourceIds.ic_share)
        val inputComment = ViewFinder.findChildViewById(ResourceIds.input_comment, view) as LinearLayout?
            ?: throw missingView(ResourceIds.input_comment)
        // iv_comment is only checked for presence; it is not kept in the binding.
        ViewFinder.findChildViewById(ResourceIds.iv_comment, view) as AppCompatImageView?
            ?: throw missingView(ResourceIds.iv_comment)
        val ivLike = ViewFinder.findChildViewById(ResourceIds.iv_like, view) as AppCompatImageView?
            ?: throw missingView(ResourceIds.iv_like)
        val llComment = ViewFinder.findChildViewById(ResourceIds.ll_comment, view) as ConstraintLayout?
            ?: throw missingView(ResourceIds.ll_comment)
        val llLike = ViewFinder.findChildViewById(ResourceIds.ll_like, view) as LinearLayout?
            ?: throw missingView(ResourceIds.ll_like)
        val llShare = ViewFinder.findChildViewById(ResourceIds.ll_share, view) as LinearLayout?
            ?: throw missingView(ResourceIds.ll_share)
        val tvComment = ViewFinder.findChildViewById(ResourceIds.tv_comment, view) as TextView?
            ?: throw missingView(ResourceIds.tv_comment)
        val tvCommentCount = ViewFinder.findChildViewById(ResourceIds.tv_comment_count, view) as TextView?
            ?: throw missingView(ResourceIds.tv_comment_count)
        val tvLikeCount = ViewFinder.findChildViewById(ResourceIds.tv_like_count, view) as AppCompatTextView?
            ?: throw missingView(ResourceIds.tv_like_count)
        // The cast requires the inflated layout's root to be a LinearLayout; any other root type
        // throws ClassCastException here.
        binding = CommentBinding(view as LinearLayout, icShare, inputComment, ivLike, llComment,
            llLike, llShare, tvComment, tvCommentCount, tvLikeCount)

        // Attributes are read after the binding exists, so the style-1 branch can recolor the root
        // and the comment field.
        val type = context.obtainStyledAttributes(attributeSet, StyleableRes.InteractionCommentView)
        try {
            // A missing attribute yields DEFAULT_STYLE (0), which leaves the views untouched.
            style = type.getInt(StyleableRes.InteractionCommentView_interaction_style, DEFAULT_STYLE)
            if (style == 1) {
                binding?.let {
                    it.root.setBackgroundColor(ContextCompat.getColor(context, ColorRes.c1))
                    it.tvComment.setBackgroundResource(DrawableRes.bg_radius20_c1_1)
                }
            }
        } finally {
            // Recycling in finally releases the TypedArray even when reading the attribute or
            // recoloring throws.
            type.recycle()
        }
    }

    override fun initViews() {
        // Each tap first closes the emoji deck and then dispatches. The input field leads to
        // onCommentClick and the comment row leads to comment, so the two comment targets stay
        // distinct.
        binding?.let { binding ->
            binding.inputComment.setOnClick {
                cancelEmojiDeck()
                onCommentClick()
            }
            binding.llComment.setOnClick {
                cancelEmojiDeck()
                comment()
            }
            binding.llShare.setOnClick {
                cancelEmojiDeck()
                onShareClick()
            }
        }
    }

    /**
     * The like row serves as the emoji deck's anchor; before the binding exists this returns null.
     */
    override fun getEmojiDeckBarAnchorView(): View? {
        return binding?.llLike
    }

    override fun bindNews(news: News) {
        binding?.let { binding ->
            val shareAlpha = if (news.canShare()) 1f else 0.3f
            binding.icShare.alpha = shareAlpha

            bindLikeCount(news, binding.ivLike, binding.tvLikeCount)
            bindCommentCount(news, binding.tvCommentCount)
        }
    }

    companion object {
        /**
         * Value that style keeps when the attribute is absent.
         */
        const val DEFAULT_STYLE = 0
    }
}
