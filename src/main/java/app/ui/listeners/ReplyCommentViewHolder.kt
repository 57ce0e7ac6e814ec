/*
 * RecyclerView holder that fills one reply comment row: avatar, name, own-comment badge, time with
 * optional city, the quoted reply, and the comment text in likeView. The avatar loads through
 * Glide with AvatarLoadListener2, which reads this holder's binding to set or clear the
 * placeholder letters. Each bind re-attaches the click, long-click and action listeners, built
 * with this holder and the comment.
 */
package app.ui.listeners

import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util2.NewsFilter
import app.util2.NewsTextUtils
import app.util2.ViewUtils
import app.colors.ColorRes
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.binding.ReplyCommentBinding
import api.UserCenter
import callback.ClickCallback
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import androidx.core.content.ContextCompat

class ReplyCommentViewHolder(
	val binding: ReplyCommentBinding,
	@JvmField
	val onClickListener: ClickCallback<View, Any, ClickAction, Unit>
) : RecyclerView.ViewHolder(binding.root) {
	var boundComment: ReplyComment? = null

	fun bind(position: Int, comment: ReplyComment, showRefer: Boolean, showBlocked: Boolean) {
		boundComment = comment
		val bgRes = NewsTextUtils.bgHeaderResFor(comment.userId)
		binding.avatar.setBackgroundResource(bgRes)
		// Holders are recycled, so letters left from the previous row are cleared before either
		// branch.
		binding.avatarText.setText("")
		if (comment.hasAvatar()) {
			Glide.with(binding.avatar)
				.load(comment.avatar)
				.listener(AvatarLoadListener2(this, comment))
				.into(binding.avatar)
		} else {
			// Clearing cancels any pending load on this reused view, so an earlier row's image
			// cannot arrive after this bind.
			Glide.with(binding.avatar).clear(binding.avatar)
			if (comment.hasUserName()) {
				binding.avatarText
					.setText(comment.nameAsAvatar)
			} else {
				binding.avatarText.setText("U")
			}
		}
		binding.name.setText(comment.userName)
		val tvMe = binding.tvMe
		val user = UserCenter.getCurrentUser()
		tvMe.setVisibility(if (user != null && comment.userId == user.id) View.VISIBLE else View.GONE)
		// Only a value of 1 appends the city, joined to the relative time with a spaced middle
		// dot.
		if (comment.showLocation == 1) {
			val tvTime = binding.tvTime
			val context = binding.root.context
			tvTime.setText(NewsTextUtils.formatRelativeTime(context, comment.createTime) + "  ·  " + comment.city)
		} else {
			val tvTime2 = binding.tvTime
			val context2 = binding.root.context
			tvTime2.setText(NewsTextUtils.formatRelativeTime(context2, comment.createTime))
		}
		val referContent = binding.tvReferContent
		// Emptying the text as well as hiding the view keeps a recycled row from holding old
		// quoted text.
		if (!showRefer || comment.referContent.isEmpty()) {
			referContent.setText("")
			binding.tvReferContent.setVisibility(View.GONE)
		} else {
			// A quote from a blocked user becomes a struck-through hint in color t3 unless
			// showBlocked is set. The other branch must set t1 again, because a recycled view may
			// still carry t3.
			if (NewsFilter.isBlockedUser(comment.referUserId) && !showBlocked) {
				val spannableString = SpannableString(referContent.getContext().getString(
					StringRes.App_Comment_Hint))
				spannableString.setSpan(StrikethroughSpan(), 0, spannableString.length, 0)
				referContent.setText(spannableString)
				referContent.setTextColor(
					ContextCompat.getColor(
						referContent.getContext(),
						ColorRes.t3
					)
				)
			} else {
				referContent.setText(comment.referContent)
				referContent.setTextColor(
					ContextCompat.getColor(
						referContent.getContext(),
						ColorRes.t1
					)
				)
			}
			binding.tvReferContent.setVisibility(View.VISIBLE)
		}
		binding.likeView.position = position
		binding.likeView.comment = comment
		binding.likeView.setContentData(
			if (comment.referUserName
					.isEmpty()
			) SpannableString(comment.content) else {
				// With a referred name the text reads "@name content"; for Ann and "hi" it gives
				// "@Ann hi", and the span covers indexes 0 to 4, the @ plus three letters. Flag 33
				// is SPAN_EXCLUSIVE_EXCLUSIVE.
				val spannableString2 = SpannableString(
					listOf(
						"@",
						comment.referUserName,
						" ",
						comment.content
					).joinToString("")
				)
				// Bold the "@name" prefix
				spannableString2.setSpan(
					StyleSpan(1),
					0,
					comment.referUserName
						.length + 1,
					33
				)
				spannableString2
			}
		)
		// These listeners are built again on each bind with the current comment, so clicks carry
		// the comment bound now and not an earlier one.
		ViewUtils.onClick(binding.tvReferContent, ReplyClickListener(comment, showBlocked, this))
		binding.likeView
			.onActionComment = ActionClickHandler(0, this, comment)
		binding
			.likeView
			.onActionMenu = ClickActionFunction(0, this, comment)
		binding.root.setOnLongClickListener(ReplyLongClickListener(this, comment))
		ViewUtils.onClick(binding.root, MultiClickListener(0, this, comment))
		ViewUtils.onClick(binding.avatar, ViewActionListener(0, this, comment))
		ViewUtils.onClick(binding.name, ReplyClickListener2(0, this, comment))
	}

	companion object {
		const val TYPE_DEFAULT: Int = 0
	}
}
