/*
 * Binds one Comment into a recycled row: avatar, name, a me marker, time with an optional city,
 * the hot icon and the like view, then replaces every listener. The avatar color chosen from
 * userId is shared with AvatarLoadListener, so a failed image load can restore it.
 */
package app.ui.listeners

import android.text.SpannableString
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util2.NewsTextUtils
import app.util2.ViewUtils
import api.UserCenter
import app.ui.binding.CommentItemBinding2
import callback.ClickCallback
import app.model.reaction.ClickAction
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.network.rsp.User
import com.gallatra.android.novanews.network.rsp.comment.Comment

class CommentViewHolder(
    val binding: CommentItemBinding2,
    onClickLister: ClickCallback<in View?, in Any?, in ClickAction, Unit>
) : RecyclerView.ViewHolder(binding.root) {
    val clickListener: ClickCallback<View?, Any?, ClickAction, Unit> =
        onClickLister as ClickCallback<View?, Any?, ClickAction, Unit>

    fun bind(position: Int, comment: Comment) {
        // The same userId always gives the same color, and it is set as the background before any
        // image load starts.
        val avatarColorRes = NewsTextUtils.bgHeaderResFor(comment.userId)
        val binding = this.binding
        binding.avatarImage.setBackgroundResource(avatarColorRes)
        val avatarImage = binding.avatarImage
        if (comment.hasAvatar()) {
            Glide.with(avatarImage).load(comment.avatar)
                .listener(AvatarLoadListener(comment, this, avatarColorRes))
                .into(avatarImage)
        } else {
            // Clearing cancels a load still pending from the comment this recycled holder showed
            // before, so an old image cannot land on this row.
            Glide.with(avatarImage).clear(avatarImage)
            if (comment.hasUserName()) {
                binding.avatarText.text = comment.nameAsAvatar
            } else {
                binding.avatarText.text = "U"
            }
        }

        val name = binding.nameText
        name.text = comment.userName
        val me = binding.meText
        val user: User? = UserCenter.getCurrentUser()
        // The me label is GONE unless someone is logged in and their id equals the comment's
        // userId.
        me.setVisibility(if (user != null && comment.userId == user.id) 0 else View.GONE)
        val timeText: CharSequence
        // Only showLocation == 1 adds the city: the relative time, then "  ·  ", then city. Any
        // other value shows the time alone.
        if (comment.showLocation == 1) {
            timeText = NewsTextUtils.formatRelativeTime(binding.root.context, comment.createTime) + "  ·  " + comment.city
        } else {
            timeText = NewsTextUtils.formatRelativeTime(binding.root.context, comment.createTime)
        }

        binding.timeText.text = timeText
        if (comment.isHot == 1) {
            binding.hotIcon.visibility = View.VISIBLE
        } else {
            binding.hotIcon.visibility = View.GONE
        }

        val likeView = binding.likeView
        likeView.position = position
        likeView.comment = comment
        likeView.setContentData(SpannableString(comment.content))
        // Each bind creates new listeners holding this holder and the current comment, so clicks
        // on a reused row act on the comment bound last.
        likeView.onActionComment = ClickDispatcher(0, this, comment)
        likeView.onActionMenu = ActionDispatcher(0, this, comment)
        binding.root.setOnLongClickListener(LongClickDispatcher(this, comment, 0))
        ViewUtils.setClickListener(binding.root, ClickActionLambda(0, this, comment))
        ViewUtils.setClickListener(avatarImage, ActionHandler(0, this, comment))
        ViewUtils.setClickListener(name, ClickHandler(0, this, comment))
    }
}
