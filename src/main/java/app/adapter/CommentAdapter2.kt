/*
 * Shows a comment thread in a RecyclerView with three row kinds: main comments, replies, and a "no
 * more" hint row. setComments replaces every row and redraws. getItemViewType picks a layout id
 * from each row's model subtype, onCreateViewHolder builds the matching holder around the shared
 * click callback, and onBindViewHolder fills it. referredUserIds is a public list that is read
 * when replies are bound and emptied by setComments; nothing in the adapter adds to it, so callers
 * fill it after setting the comments.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.UserCenter
import app.cardnews.CardNewsActionHandler
import app.resources.LayoutIds
import app.ui.binding.CommentItemBinding
import app.ui.binding.CommentNoMoreHintBinding
import app.ui.binding.ReplyCommentBinding
import app.ui.listeners.AvatarLoadListener3
import app.ui.listeners.ClickViewHolder
import app.ui.listeners.CommentViewHolder2
import app.ui.listeners.ReplyCommentViewHolder
import app.util2.NewsTextUtils
import app.model.reaction.ClickAction
import callback.ClickCallback
import app.util2.setOnSingleClick
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.model.CommentModel

/**
 * replyPreviewCount is handed to every reply holder's bind, and onClickLister is shared by all
 * three holder kinds.
 */
class CommentAdapter2(
    private val replyPreviewCount: Int,
    private val onClickLister: ClickCallback<View, Any, ClickAction, Unit>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter's own list of rows; setComments copies the given list into it, so later edits to
     * the caller's list show only after another setComments call.
     */
    private val comments = ArrayList<CommentModel>()
    /**
     * Ids looked up when a reply is bound: if a reply's referUserId is in here, the reply holder
     * is told the referred user has sent a comment.
     */
    val referredUserIds = ArrayList<Long>()

    fun setComments(list: List<CommentModel>) {
        // Cleared first so ids gathered for the previous comment set cannot mark replies in the
        // new one.
        referredUserIds.clear()
        this.comments.clear()
        this.comments.addAll(list)
        // There is no diffing, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return comments.size
    }

    override fun getItemViewType(position: Int): Int {
        val comment = comments[position]
        // Any subtype other than CommentMain and CommentNoMoreHint falls to the reply layout,
        // matching the else branch in onCreateViewHolder.
        val type =
            if (comment is CommentModel.CommentMain) {
                LayoutIds.item_comment_main
            } else if (comment is CommentModel.CommentNoMoreHint) {
                LayoutIds.item_comment_no_more_hint
            } else {
                LayoutIds.item_comment_secondary
            }
        return type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val comment = comments[position]

        // The type is worked out again from the same row, so each cast matches the holder
        // onCreateViewHolder made for it; the inner subtype checks leave a row unbound if its
        // model does not fit.
        when (getItemViewType(position)) {
            LayoutIds.item_comment_main -> {
                val mainCommentHolder = holder as CommentViewHolder2
                if (comment is CommentModel.CommentMain) {
                    val mainComment = comment.comment
                    val binding = mainCommentHolder.binding
                    // The background is picked from the userId, so the same user gets the same
                    // avatar background on every row.
                    binding.avatar.setBackgroundResource(NewsTextUtils.bgHeaderResFor(mainComment.userId))
                    // Holders are recycled, so old initials are wiped and any Glide request from a
                    // previous row is cancelled, or a late image could land on this row.
                    binding.tvAvatarText.text = ""
                    Glide.with(binding.avatar).clear(binding.avatar)
                    // Without an avatar image the name initials (or "U") stand in for it
                    if (mainComment.hasAvatar()) {
                        Glide.with(binding.avatar)
                            .load(mainComment.avatar)
                            .listener(AvatarLoadListener3(mainComment, mainCommentHolder))
                            .into(binding.avatar)
                    } else if (mainComment.hasUserName()) {
                        binding.tvAvatarText.text = mainComment.nameAsAvatar
                    } else {
                        binding.tvAvatarText.text = "U"
                    }
                    binding.name.text = mainComment.userName
                    val user = UserCenter.getCurrentUser()
                    // Hidden when no user is signed in; shown only when the comment's userId
                    // equals the current user's id.
                    binding.tvMe.visibility =
                        if (user != null && mainComment.userId == user.id) View.VISIBLE else View.GONE
                    binding.tvTime.text = NewsTextUtils.formatRelativeTime(binding.root.context, mainComment.createTime)
                    binding.tvContent.text = mainComment.content
                    binding.root.setOnSingleClick { mainCommentHolder.onCommentClick(mainComment) }
                    binding.avatar.setOnSingleClick { mainCommentHolder.onUserClick(mainComment) }
                    binding.name.setOnSingleClick { mainCommentHolder.onUserClick(mainComment) }
                    // Only the final row gets the bottom space: with 5 rows, only position 4 shows
                    // it.
                    binding.spaceBottom.visibility =
                        if (position == comments.size - 1) View.VISIBLE else View.GONE
                }
            }

            LayoutIds.item_comment_secondary -> {
                val secondaryHolder = holder as ReplyCommentViewHolder
                if (comment is CommentModel.CommentSecondary) {
                    val referredUserHasSendComment = referredUserIds.contains(comment.comment.referUserId)
                    // Passes the preview count, the reply, a fixed true and the result of the
                    // referredUserIds lookup.
                    secondaryHolder.bind(replyPreviewCount, comment.comment, true, referredUserHasSendComment)
                    val isLastItem = position == comments.size - 1
                    secondaryHolder.binding.spaceBottom
                        .visibility = if (isLastItem) View.VISIBLE else View.GONE
                }
            }

            LayoutIds.item_comment_no_more_hint -> {
                val moreHintHolder = holder as ClickViewHolder
                if (comment is CommentModel.CommentNoMoreHint) {
                    moreHintHolder.bind(comment.hint)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == LayoutIds.item_comment_main) {
            val binding = CommentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            viewHolder = CommentViewHolder2(binding, onClickLister)
        } else if (viewType == LayoutIds.item_comment_no_more_hint) {
            val binding = CommentNoMoreHintBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // The shared callback is cast to the wider parameter types ClickViewHolder takes.
            viewHolder = ClickViewHolder(binding, onClickLister as ClickCallback<in View?, in Any?, in ClickAction, Unit>)
        } else {
            // Every view type other than the main and hint layouts gets a reply holder.
            val binding = ReplyCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            viewHolder = ReplyCommentViewHolder(binding, onClickLister)
        }
        return viewHolder
    }
}
