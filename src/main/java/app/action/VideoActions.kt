package app.action

import android.content.Context
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.callbacks.CollectionToggleCallback
import app.ui.binding.ShortsBinding
import app.util.ContextUtils
import app.util.showNum
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.LikeShareEventFromEnum
import com.gallatra.android.novanews.model.DockEmojiEnum
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.dialog.CommentListBottomDialog
import com.gallatra.android.novanews.widget.LikeShareView

// The clicks of a short video's action row (VideoPagerAdapter.bindActions).

/** Adds the video to the favourites, or takes it out (CollectionToggleCallback's toggle on the row's collect button). */
fun collectionOrCancel(news: News, binding: ShortsBinding) {
    CollectionToggleCallback(news, null, binding, 1).invoke(binding.actionCollection)
}

/** A tap on like: a thumbs-up is added, or the reaction set is taken back; the backend gets the old reaction with the new one. */
fun variousOrCancel(binding: ShortsBinding, news: News) {
    val oldType = news.isLiked
    if (news.isReAction) {
        news.reactionEmojiEnum()?.let { news.reactionCountAdd(-1, it) }
    } else {
        news.reactionCountAdd(1, DockEmojiEnum.THUMBS)
    }
    binding.ivLike.isVisible = !news.isReAction
    binding.lottieLike.isVisible = news.isReAction
    if (news.isReAction) binding.lottieLike.playAnimation()
    binding.tvLike.text = if (news.likeCount == 0) binding.tvLike.context.getString(R.string.App_Like) else news.showReactionCount.showNum()
    LikeShareView.sendLikeShareAnalyticsEvent(news, LikeShareEventFromEnum.FROM_VIDEO, true)
    LikeShareView.sendReportLike(news, oldType)
}

/** Opens the video's comments in the bottom sheet. */
fun openComment(context: Context, news: News) {
    val activity = ContextUtils.findActivity(context) as? FragmentActivity ?: return
    val dialog = CommentListBottomDialog()
    dialog.arguments = Bundle().apply {
        putLong("newsId", news.newsId)
        putInt("objType", news.objType)
        putBoolean("soft", false)
    }
    dialog.show(activity.supportFragmentManager, CommentListBottomDialog::class.java.toString())
}

/** The video's menu: report, block its source, not interested. */
fun News.more(context: Context) = LikeShareView.showMoreDialog(context, this, "Video")

/** Shares the video's title and link through the system's share sheet. */
fun News.share(context: Context) {
    ViewUtils.shareNews(context, this)
    LikeShareView.shareNews(this, LikeShareEventFromEnum.FROM_VIDEO, true)
}
