/*
 * Stacks an InteractionView above an optional hot-comment block that is held in a ViewStub. The
 * init block inflates the layout, requires the interaction view and the stub, and attaches a
 * HotCommentInflateListener built with this view. setContentData stores the news and forwards it
 * to the interaction bar. It then shows, fills or hides the hot comment, inflating the stub only
 * while hotCommentBinding is null. hotCommentBinding is never assigned in this file, so the
 * filling step runs only once something else has set it.
 */
package com.gallatra.android.novanews.widget.interaction

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import api.UserCenter
import com.gallatra.android.novanews.model.News
import app.ui.binding.HotCommentBinding
import app.ui.binding.HotCommentViewBinding
import app.dispatch.HotCommentInflateListener
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util2.NewsFilter
import app.util2.NewsTextUtils
import app.util.ViewFinder

class InteractionHotCommentView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
        ConstraintLayout(context, attrs, defStyle) {

    /**
     * init either assigns this or throws, so after construction it holds the root, the interaction
     * bar and the stub.
     */
    private val binding: HotCommentViewBinding?
    var hotCommentBinding: HotCommentBinding? = null
    var hasLoaded: Boolean = false

    /**
     * The latest news passed to setContentData; the hot comment is read back from it.
     */
    var currentNews: News? = null
    /** Set by the detail-style rows that carry this view. */
    var isDetail = false

    /**
     * Switch for the hot-comment block: when false, setContentData hides an inflated block and
     * returns before filling it.
     */
    private val showHotComment = true

    init {
        val view = LayoutInflater.from(context).inflate(LayoutIds.layout_interaction_hot_comment_view, this, false)
        addView(view)

        // 缺少必需的子 view 时抛出的异常
        fun missingView(id: Int) =
                NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val interactionView = ViewFinder.findChildViewById(ResourceIds.interaction_view, view) as InteractionView?
                ?: throw missingView(ResourceIds.interaction_view)
        val viewStubHotComment = ViewFinder.findChildViewById(ResourceIds.view_stub_hot_comment, view) as ViewStub?
                ?: throw missingView(ResourceIds.view_stub_hot_comment)
        binding = HotCommentViewBinding(view as LinearLayout, interactionView, viewStubHotComment)
        // The listener is registered before any inflate call, so it sees the stub's first
        // inflation.
        viewStubHotComment.setOnInflateListener(HotCommentInflateListener(this))
    }

    fun setContentData(news: News) {
        currentNews = news
        binding?.let { binding ->
            // 卡片新闻不显示互动栏
            binding.interactionView.visibility = if (news.isCardNews) View.GONE else View.VISIBLE
            binding.interactionView.setContentData(news)
            if (!showHotComment) {
                hotCommentBinding?.root?.visibility = View.GONE
                return
            }

            // 有热门评论时展示热门评论
            if (news.getHotCommentFromJson() != null) {
                // A ViewStub can inflate only once, because it removes itself from its parent.
                // Once hotCommentBinding is set, later items reuse the inflated block and only
                // make it visible.
                if (hotCommentBinding == null) {
                    binding.viewStubHotComment.inflate()
                } else {
                    hotCommentBinding?.root?.apply {
                        visibility = View.VISIBLE
                    }
                }
                // Reads the hot comment again from currentNews, which is the news just stored. If
                // hotCommentBinding is still null after inflating, nothing is filled.
                currentNews?.getHotCommentFromJson()?.let { hotContentEntity ->
                    hotCommentBinding?.let {
                        it.avatarView.setAvatar(NewsTextUtils.bgHeaderResFor(hotContentEntity.userId), hotContentEntity.avatar, 17f, hotContentEntity.userName)

                        it.userNameView.text = hotContentEntity.userName
                        // The "me" tag compares the current user's id, read through a null-safe
                        // call, with the commenter's id.
                        it.tvMe.visibility = if (UserCenter.getCurrentUser()?.id == hotContentEntity.userId) View.VISIBLE else View.GONE
                        // Example: with the city "Lyon" the line reads "<relative time>  ·  Lyon";
                        // with an empty city only the relative time appears.
                        if (hotContentEntity.city.isEmpty()) {
                            it.timeView.setText(it.timeView.context?.let { context -> NewsTextUtils.formatRelativeTime(context, hotContentEntity.createTime) })
                        } else {
                            it.timeView.setText(it.timeView.context?.let { context -> NewsTextUtils.formatRelativeTime(context, hotContentEntity.createTime) } + "  ·  " + hotContentEntity.city)
                        }

                        val content = hotContentEntity.content
                        it.contentView.text = content

                        // This checks the view's text after it has been assigned. Empty content or
                        // a blocked author hides the whole block even though it was just filled.
                        if (it.contentView.text.isEmpty() || NewsFilter.isBlockedUser(hotContentEntity.userId)) {
                            it.root.visibility = View.GONE
                        } else {
                            it.root.visibility = View.VISIBLE
                        }
                    }
                }
            } else {
                // With no hot comment, a previously inflated block is hidden; if the stub never
                // inflated, there is nothing to hide.
                hotCommentBinding?.root?.apply {
                    visibility = View.GONE
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_STYLE = 0
    }
}
