/*
 * Renders the full interaction bar for a news item: share, like, comment, and a reaction strip
 * with up to three emoji icons and a total count. initAttributes inflates the layout and packs
 * thirteen required child views into an InteractionBinding. initViews wires the taps, and bindNews
 * fills the views from a News. Both read the binding through a null check, so before it is stored
 * they do nothing. A pick from the emoji deck comes back through EmojiSelectionListener, which
 * hands the chosen emoji to the inherited react method. setEmojiImage is the shared helper that
 * turns an emoji into an icon for each slot.
 */
package com.gallatra.android.novanews.widget.interaction

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.gallatra.android.novanews.model.DockEmojiEnum
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.getEmojiRes
import app.ui.binding.InteractionBinding
import app.dispatch.NewsActionBar
import app.ui.EmojiDeck
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util2.NewsTextUtils
import util.setOnClick
import app.util.ViewFinder

/**
 * 点赞评论相关view
 */
class InteractionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        NewsActionBar(context, attrs, defStyle) {

    /**
     * Null until initAttributes stores it. It is the state shared by initViews,
     * getEmojiDeckBarAnchorView and bindNews.
     */
    private var binding: InteractionBinding? = null

    override fun initAttributes(attributeSet: AttributeSet?) {
        // Inflated without attaching and then added explicitly, so the layout's root becomes this
        // bar's single child.
        val view = LayoutInflater.from(context).inflate(LayoutIds.view_interaction, this, false)
        addView(view)

        // 缺少必需的子 view 时抛出的异常
        fun missingView(id: Int) =
                NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup below throws a NullPointerException naming the missing resource ID, so a
        // layout lacking one of these views fails here rather than at bind time.
        val icShare = ViewFinder.findChildViewById(ResourceIds.ic_share, view) as AppCompatImageView?
                ?: throw missingView(ResourceIds.ic_share)
        val ivEmojiFirst = ViewFinder.findChildViewById(ResourceIds.iv_emoji_first, view) as AppCompatImageView?
                ?: throw missingView(ResourceIds.iv_emoji_first)
        val ivEmojiSecond = ViewFinder.findChildViewById(ResourceIds.iv_emoji_second, view) as AppCompatImageView?
                ?: throw missingView(ResourceIds.iv_emoji_second)
        val ivEmojiThird = ViewFinder.findChildViewById(ResourceIds.iv_emoji_third, view) as AppCompatImageView?
                ?: throw missingView(ResourceIds.iv_emoji_third)
        val ivLike = ViewFinder.findChildViewById(ResourceIds.iv_like, view) as AppCompatImageView?
                ?: throw missingView(ResourceIds.iv_like)
        val llComment = ViewFinder.findChildViewById(ResourceIds.ll_comment, view) as LinearLayout?
                ?: throw missingView(ResourceIds.ll_comment)
        val llLike = ViewFinder.findChildViewById(ResourceIds.ll_like, view) as LinearLayout?
                ?: throw missingView(ResourceIds.ll_like)
        val llReaction = ViewFinder.findChildViewById(ResourceIds.ll_reaction, view) as LinearLayout?
                ?: throw missingView(ResourceIds.ll_reaction)
        val llShare = ViewFinder.findChildViewById(ResourceIds.ll_share, view) as LinearLayout?
                ?: throw missingView(ResourceIds.ll_share)
        val tvCommentCount = ViewFinder.findChildViewById(ResourceIds.tv_comment_count, view) as AppCompatTextView?
                ?: throw missingView(ResourceIds.tv_comment_count)
        val tvEmoji = ViewFinder.findChildViewById(ResourceIds.tv_emoji, view) as AppCompatTextView?
                ?: throw missingView(ResourceIds.tv_emoji)
        val tvHintReact = ViewFinder.findChildViewById(ResourceIds.tv_hint_react, view) as AppCompatTextView?
                ?: throw missingView(ResourceIds.tv_hint_react)
        val tvLikeCount = ViewFinder.findChildViewById(ResourceIds.tv_like_count, view) as AppCompatTextView?
                ?: throw missingView(ResourceIds.tv_like_count)
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException.
        binding = InteractionBinding(view as LinearLayout, icShare, ivEmojiFirst, ivEmojiSecond, ivEmojiThird,
                ivLike, llComment, llLike, llReaction, llShare, tvCommentCount, tvEmoji, tvHintReact, tvLikeCount)
    }

    override fun initViews() {
        binding?.let { binding ->
            binding.llComment.setOnClick {
                cancelEmojiDeck()
                comment()
            }

            binding.llShare.setOnClick {
                cancelEmojiDeck()
                onShareClick()
            }

            binding.llReaction.setOnClick {
                showEmojiDeck(binding.llReaction)
            }
        }
    }

    /**
     * The deck's anchor is the like row, not the reaction strip that opens it; before the binding
     * exists this returns null.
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

            binding.run {
                // The list's size decides how many emoji slots show and whether the "react" hint
                // replaces them.
                val emojiList = news.getTop3InteractionEmoji()
                if (emojiList.isNotEmpty()) {
                    tvHintReact.visibility = View.GONE
                    binding.run {
                        // Size 1 shows only the first slot and size 2 shows the first two. Any
                        // other non-empty size takes the else branch, which fills all three slots
                        // from indexes 0, 1 and 2.
                        when (emojiList.size) {
                            1 -> {
                                ivEmojiFirst.visibility = View.VISIBLE
                                setEmojiImage(emojiList[0], ivEmojiFirst)
                                ivEmojiSecond.visibility = View.GONE
                                ivEmojiThird.visibility = View.GONE
                            }
                            2 -> {
                                ivEmojiFirst.visibility = View.VISIBLE
                                setEmojiImage(emojiList[0], ivEmojiFirst)
                                ivEmojiSecond.visibility = View.VISIBLE
                                setEmojiImage(emojiList[1], ivEmojiSecond)
                                ivEmojiThird.visibility = View.GONE
                            }
                            else -> {
                                ivEmojiFirst.visibility = View.VISIBLE
                                setEmojiImage(emojiList[0], ivEmojiFirst)
                                ivEmojiSecond.visibility = View.VISIBLE
                                setEmojiImage(emojiList[1], ivEmojiSecond)
                                ivEmojiThird.visibility = View.VISIBLE
                                setEmojiImage(emojiList[2], ivEmojiThird)
                            }
                        }
                    }
                } else {
                    // With no emojis, the hint text shows and all three slots are hidden, so no
                    // icons from a previously bound item remain.
                    tvHintReact.visibility = View.VISIBLE
                    binding.run {
                        ivEmojiFirst.visibility = View.GONE
                        ivEmojiSecond.visibility = View.GONE
                        ivEmojiThird.visibility = View.GONE
                    }
                }
                // Example: an emojiCount of 0 or less leaves the label empty; a count of 5 is
                // passed to NewsTextUtils.formatCount and its result is shown.
                if (news.emojiCount > 0) {
                    NewsTextUtils.formatCount(news.emojiCount)
                } else {
                    ""
                }.let {
                    binding.tvEmoji.text = it
                }
            }
        }
    }

    /**
     * Bridges the emoji deck back to this bar. Each selection calls react with the chosen emoji
     * and true; the listener keeps a strong reference to the view it was built with.
     */
    class EmojiSelectionListener constructor(private val view: InteractionView) : EmojiDeck.EmojiSelectionCallback {
        override fun onEmojiSelected(emoji: DockEmojiEnum) {
            view.react(emoji, true)
        }
    }

    companion object {
        private const val DEFAULT_STYLE: Int = 0

        /**
         * Maps the emoji to a drawable through getEmojiRes and sets it on the given slot; bindNews
         * uses it for each visible slot.
         */
        fun setEmojiImage(emoji: DockEmojiEnum, imageView: AppCompatImageView) {
            imageView.setImageResource(getEmojiRes(emoji))
        }
    }

    /** The bar's action tapped (CallbackDispatcher2 0): an open emoji deck closes. */
    fun onActionClick() = cancelEmojiDeck()
}
