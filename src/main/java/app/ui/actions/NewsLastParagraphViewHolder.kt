/*
 * Holds the closing block of a news detail page: extra content text, a comment-header line, five
 * reaction counters and the action bar. onReactionClick moves the reader's reaction between emoji
 * types, updates the news counts, may post a rate-prompt event and records the like. It then
 * redraws the counters through updateReactionCounts, which ReactionRefreshListener also calls when
 * the action bar syncs. FunctionObserver adapts a ClickActionFunction to LiveData, and the
 * companion plays the icon-and-label bounce.
 */
package app.ui.actions

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.news.home.NewsItemActionHandler
import com.gallatra.android.novanews.R.drawable as DrawableRes
import app.ui.binding.NewsLastParagraphBinding
import app.ui.listeners.ClickActionFunction
import analytics.AnalyticsLogger
import app.util2.NewsTextUtils
import app.util2.ViewUtils
import com.gallatra.android.novanews.core.eventbus.LikeShareEventFromEnum
import com.gallatra.android.novanews.core.eventbus.RateInvokeEvent
import com.gallatra.android.novanews.model.DockEmojiEnum
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.model.getEmojiEventName
import com.gallatra.android.novanews.network.event.NewsEvent
import com.gallatra.android.novanews.ui.dialog.RateDialogFragment
import com.gallatra.android.novanews.widget.LikeShareView
import com.tencent.mmkv.MMKV
import eventbus.EventBusHolder
import kotlin.jvm.internal.FunctionAdapter

class NewsLastParagraphViewHolder(
    val context: FragmentActivity,
    val binding: NewsLastParagraphBinding,
    val onClickListener: NewsItemActionHandler
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * While this is null, updateCommentLine leaves the line as it is.
     */
    var newsLastParagraph: ParagraphModel.NewsLastParagraph? = null

    // Observer that compares equal by the wrapped function
    class FunctionObserver(private val function: ClickActionFunction) : Observer<Any?>, FunctionAdapter {
        /**
         * Equality goes through the delegate. LiveData finds observers already added by equals, so
         * an observer whose function equals one already registered is not added a second time.
         */
        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
        }

        override fun getFunctionDelegate(): Function<*> {
            return function
        }

        /**
         * Hashes the delegate so that equal observers also share a hash code.
         */
        override fun hashCode(): Int {
            return getFunctionDelegate().hashCode()
        }

        /**
         * Each LiveData value, null included, goes straight to the wrapped function.
         */
        override fun onChanged(any: Any?) {
            function.invoke(any)
        }
    }


    fun bindMoreContent(color: Int, newsContent: String) {
        binding.moreContent.text = newsContent
        ViewUtils.setTextStyle(binding.moreContent, color, 17)
    }


    fun updateCommentLine() {
        // isHideLine true hides commentLine and false shows it; nothing happens until
        // newsLastParagraph has been set.
        newsLastParagraph?.let {
            if (it.isHideLine) {
                binding.commentHeader.commentLine.visibility = View.GONE
            } else {
                binding.commentHeader.commentLine.visibility = View.VISIBLE
            }
        }
    }


    fun onReactionClick(dee: DockEmojiEnum, news: News) {
        // news.isLiked holds the type code of the current reaction; 0 or less means none. A code
        // that matches no DockEmojiEnum leaves oldEnum null, so nothing is taken off.
        var oldEnum: DockEmojiEnum? = null
        val oldReaction = news.isLiked
        if (oldReaction > 0) {
            oldEnum = DockEmojiEnum.values()
                .filter { it.type == oldReaction }
                .firstOrNull()
            // The old emoji loses one count first, so choosing another emoji moves the reaction
            // and choosing the same one only removes it.
            if (oldEnum != null) {
                news.reactionCountAdd(-1, oldEnum)
            }
        }
        // Example: the old reaction is THUMBS. Tapping ANGRY gives THUMBS -1 and ANGRY +1 and logs
        // the event. Tapping THUMBS gives only THUMBS -1 and skips this branch, so no analytics
        // event, news event or rate prompt follows.
        if (oldEnum == null || oldEnum != dee) {
            val emojiEventName = getEmojiEventName(dee)
            AnalyticsLogger.logEventWithTwoParams("NewsDetail_Reaction_Click", "Reaction", emojiEventName)
            news.reactionCountAdd(1, dee)
            NewsEvent.onNewsEvent(news, emojiEventName)

            // Mark the reaction and ask for the rate dialog if the prompt has not been handled yet
            val source = RateDialogFragment.Source.LIKE_UNLIKE
            // The from-action flag is written as true and then read back. The rate event is posted
            // only when the done key reads true and that read-back is also true. A missing done
            // key or a failed read counts as true, and a failed read-back counts as false.
            try {
                MMKV.defaultMMKV().encode("grade_review_from_like_unlike_action", true)
            } catch (e: Exception) {
                e.toString()
            }
            val noDone = try {
                MMKV.defaultMMKV().decodeBool("grade_review_like_unlike_done", true)
            } catch (e: Exception) {
                e.toString()
                true
            }
            if (noDone) {
                val haveDone = try {
                    MMKV.defaultMMKV().decodeBool("grade_review_from_like_unlike_action", false)
                } catch (e: Exception) {
                    e.toString()
                    false
                }
                if (haveDone) {
                    EventBusHolder.getBus()?.post(true, RateInvokeEvent::class.java.name, RateInvokeEvent(source))
                }
            }

        }

        // Recording, counter redraw and the action bar update run on every click, including one
        // that only removed a reaction. recordLikeCount is given the type code the news had before
        // the click.
        LikeShareView.LikeShareHelper.recordLike(news, LikeShareEventFromEnum.FROM_DETAIL_EMOJI, true)
        LikeShareView.LikeShareHelper.recordLikeCount(news, oldReaction)
        updateReactionCounts(news)
        binding.actionBar.setContentData(news)
    }

    /**
     * Each counter is shown only when its display count is above zero, with the text from
     * NewsTextUtils.formatCount. Every chip is first reset to the plain background.
     */
    fun updateReactionCounts(news: News) {
        val likeCount = news.getShowReactionCountByEnum(DockEmojiEnum.THUMBS).toInt()
        val angryCount = news.getShowReactionCountByEnum(DockEmojiEnum.ANGRY).toInt()
        val laughCount = news.getShowReactionCountByEnum(DockEmojiEnum.HAPPY).toInt()
        val sweatCount = news.getShowReactionCountByEnum(DockEmojiEnum.SWEAT).toInt()
        val shockedCount = news.getShowReactionCountByEnum(DockEmojiEnum.SURPRISED).toInt()
        binding.tvLike.setBackgroundResource(DrawableRes.bg_radius26_58697b)
        binding.tvLike.apply {
            if (likeCount > 0) {
                visibility = View.VISIBLE
                text = NewsTextUtils.formatCount(likeCount)
            } else {
                visibility = View.GONE
            }
        }
        binding.tvAngry.setBackgroundResource(DrawableRes.bg_radius26_58697b)
        binding.tvAngry.apply {
            if (angryCount > 0) {
                visibility = View.VISIBLE
                text = NewsTextUtils.formatCount(angryCount)
            } else {
                visibility = View.GONE
            }
        }
        binding.tvHappy.setBackgroundResource(DrawableRes.bg_radius26_58697b)
        binding.tvHappy.apply {
            if (laughCount > 0) {
                visibility = View.VISIBLE
                text = NewsTextUtils.formatCount(laughCount)
            } else {
                visibility = View.GONE
            }
        }
        binding.tvSweat.setBackgroundResource(DrawableRes.bg_radius26_58697b)
        binding.tvSweat.apply {
            if (sweatCount > 0) {
                visibility = View.VISIBLE
                text = NewsTextUtils.formatCount(sweatCount)
            } else {
                visibility = View.GONE
            }
        }
        binding.tvSurprise.setBackgroundResource(DrawableRes.bg_radius26_58697b)
        binding.tvSurprise.apply {
            if (shockedCount > 0) {
                visibility = View.VISIBLE
                text = NewsTextUtils.formatCount(shockedCount)
            } else {
                visibility = View.GONE
            }
        }

        // Only the chip of the reaction the news now holds gets the c5 background, so a reaction
        // that moved leaves no highlight on its old chip, and no reaction leaves all chips plain.
        news.reactionEmojiEnum()?.let {
            when (it) {
                DockEmojiEnum.THUMBS -> binding.tvLike.setBackgroundResource(DrawableRes.bg_radius22_c5)
                DockEmojiEnum.ANGRY -> binding.tvAngry.setBackgroundResource(DrawableRes.bg_radius22_c5)
                DockEmojiEnum.HAPPY -> binding.tvHappy.setBackgroundResource(DrawableRes.bg_radius22_c5)
                DockEmojiEnum.SWEAT -> binding.tvSweat.setBackgroundResource(DrawableRes.bg_radius22_c5)
                DockEmojiEnum.SURPRISED -> binding.tvSurprise.setBackgroundResource(DrawableRes.bg_radius22_c5)
            }
        }
    }

    companion object {
        /**
         * In the first phase the icon grows from 1 to 1.5 while the label scales from 0 to 1 and
         * rises 30 px. Both take 200 ms with an overshoot tension of 1.5.
         */
        fun playBounceAnimation(icon: AppCompatImageView, label: TextView) {
            val duration = 200L
            val bounceAnim = AnimatorSet()
            val scaleUpSet = AnimatorSet().apply {
                play(ObjectAnimator.ofFloat(icon, "scaleX", 1f, 1.5f))
                    .with(ObjectAnimator.ofFloat(icon, "scaleY", 1f, 1.5f))
            }
            val textScaleUpSet = AnimatorSet().apply {
                play(ObjectAnimator.ofFloat(label, "scaleX", 0f, 1f))
                    .with(ObjectAnimator.ofFloat(label, "scaleY", 0f, 1f))
                    .with(ObjectAnimator.ofFloat(label, "translationY", 0f, -30f))
            }
            bounceAnim.playTogether(scaleUpSet, textScaleUpSet)
            bounceAnim.duration = duration
            bounceAnim.interpolator = OvershootInterpolator(1.5f)
            // scaleDownSet sets no duration, so its animators run for ValueAnimator's default
            // length.
            val scaleDownSet = AnimatorSet().apply {
                play(ObjectAnimator.ofFloat(icon, "scaleX", 1.5f, 1f))
                    .with(ObjectAnimator.ofFloat(icon, "scaleY", 1.5f, 1f))
            }
            val textScaleDownSet = AnimatorSet().apply {
                play(ObjectAnimator.ofFloat(label, "scaleX", 1f, 0f))
                    .with(ObjectAnimator.ofFloat(label, "scaleY", 1f, 0f))
                    .with(ObjectAnimator.ofFloat(label, "translationY", -30f, 0f))
            }
            textScaleDownSet.duration = duration
            // Because of this delay, the label stays fully shown for 200 ms after the icon has
            // shrunk back, then takes 200 ms to shrink and drop.
            textScaleDownSet.startDelay = 200
            val sequence = AnimatorSet()
            // The two calls chain into one order: bounce, then icon shrink, then label shrink.
            sequence.play(bounceAnim).before(scaleDownSet)
            sequence.play(textScaleDownSet).after(scaleDownSet)
            sequence.start()
        }

        /** The same bounce, under the name the reaction chips' click (ViewActionHandler 2) plays it by. */
        fun playReactionAnim(icon: AppCompatImageView, label: TextView) = playBounceAnimation(icon, label)
    }

    /** The row's click handler, as the source and news clicks (ViewActionHandler 1, SwitchFunction1 1) call it. */
    val onItemClick: NewsItemActionHandler get() = onClickListener

    /** A news of the row clicked, reported as the detail page's recommendation click (ViewActionHandler 1). */
    fun reportClick(news: News) =
        com.gallatra.android.novanews.network.event.RecommendModuleActionEvent.onEvent("NewsDetail", "LastParagraph", "click", news)
}
