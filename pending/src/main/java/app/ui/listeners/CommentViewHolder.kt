package app.ui.listeners

import android.text.SpannableString
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util2.NewsTextUtils
import app.util2.ViewUtils
import api.UserCenter
import app.ui.binding.CommentItemBinding2
import callback.ClickCallback
import click.ClickAction
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.network.rsp.User
import com.gallatra.android.novanews.network.rsp.comment.Comment

class CommentViewHolder(
    val binding: CommentItemBinding2,
    onClickLister: ClickCallback<in View?, in Any?, in ClickAction, Unit>
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Unchecked cast that drops the in-projection, so the callback can be invoked with any view,
     * payload and action.
     */
    val clickListener: ClickCallback<View?, Any?, ClickAction, Unit> =
        onClickLister as ClickCallback<View?, Any?, ClickAction, Unit>

    fun bind(position: Int, comment: Comment) {
        val avatarColorRes = NewsTextUtils.bgHeaderResFor(comment.userId)
        val binding = this.binding
        // Set before the load starts. AvatarLoadListener restores this color on failure and clears
        // it on success.
        binding.avatar.setBackgroundResource(avatarColorRes)
        val avatarImage = binding.avatar
        if (comment.hasAvatar()) {
            Glide.with(avatarImage).load(comment.avatar)
                .F(AvatarLoadListener(comment, this, avatarColorRes))
                .into(avatarImage)
        } else {
            // Cancels any pending load on this recycled view, so an earlier comment's avatar can't
            // arrive late and replace this one.
            Glide.with(avatarImage).clear(avatarImage)
            if (comment.hasUserName()) {
                binding.avatarText.text = comment.nameAsAvatar
            } else {
                // Fallback letter when the comment has neither an avatar nor a user name.
                binding.avatarText.text = "U"
            }
        }

        val name = binding.name
        name.text = comment.userName
        val me = binding.tvMe
        val user: User? = UserCenter.currentUser()
        // 0 is View.VISIBLE. The tag shows only when someone is logged in and this comment has
        // their user id.
        me.setVisibility(if (user != null && comment.userId == user.id) 0 else View.GONE)
        val timeText: CharSequence
        // Only a value of 1 adds the city, giving the relative time, then "  ·  ", then the city.
        if (comment.showLocation == 1) {
            timeText = NewsTextUtils.formatRelativeTime(binding.root.context, comment.createTime) + "  ·  " + comment.city
        } else {
            timeText = NewsTextUtils.formatRelativeTime(binding.root.context, comment.createTime)
        }

        binding.timeText.text = timeText
        if (comment.isHot) {
            binding.icHot.visibility = View.VISIBLE
        } else {
            binding.icHot.visibility = View.GONE
        }

        val likeView = binding.likeView
        // The position and comment are stored on the like view before its callbacks are set.
        likeView.position = position
        likeView.comment = comment
        likeView.setContentData(SpannableString(comment.content))
        likeView.setOnActionComment(CommentActionCallback(0, this, comment))
        likeView.setOnActionMenu(MenuActionCallback(0, this, comment))
        binding.root.setOnLongClickListener(LongClickDispatcher(this, comment, 0))
        ViewUtils.setClickListener(binding.root, ItemClickCallback(0, this, comment))
        ViewUtils.setClickListener(avatarImage, AvatarClickCallback(0, this, comment))
        ViewUtils.setClickListener(name, NameClickCallback(0, this, comment))
    }
}
