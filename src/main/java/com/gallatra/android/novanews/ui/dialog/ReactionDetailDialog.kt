/*
 * Shows a breakdown of a news item's reactions, with one row for each of five emoji types, and
 * closes through its close button. The caller assigns news before the view is set up. initViews
 * then reads each reaction count from it and either fills that row's text or hides the row.
 * bindListeners wires the close button and puts separate debounced handlers on the content and the
 * root.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import android.view.View
import app.util2.NewsTextUtils
import analytics.setDebouncedClickListener
import callbacks.CallbackDispatcher
import com.gallatra.android.novanews.model.DockEmojiEnum
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import databinding.ReactionDetailBinding
import app.db.dao.ActionFunction
import com.gallatra.android.novanews.R.string as StringRes

class ReactionDetailDialog : BaseBindingDialogFragment<ReactionDetailBinding>() {
    /**
     * Must be set before initViews runs; if it is still null, every row keeps the visibility and
     * text the inflated layout gives it.
     */
    var news: News? = null

    override fun initViews() {
        val news = news ?: return
        val currentBinding = binding ?: return

        // Each row follows the same rule. A count above zero makes the row visible and formats the
        // count and the row's label into App_List_Reaction, so a count of 3 gives the formatted 3
        // followed by the angry label. Zero or a negative count hides the row with GONE, so it
        // takes no space.
        val angryCount = news.getShowReactionCountByEnum(DockEmojiEnum.ANGRY)
        val angryLayout = currentBinding.llAngry
        if (angryCount > 0) {
            angryLayout.visibility = View.VISIBLE
            val formattedCount = NewsTextUtils.formatCount(angryCount.toLong())
            val angryText = getString(StringRes.App_Angry)
            currentBinding.tvAngry.text = getString(StringRes.App_List_Reaction, formattedCount, angryText)
        } else {
            angryLayout.visibility = View.GONE
        }
        // The HAPPY count feeds the interest row and the App_Interested label.
        val interestCount = news.getShowReactionCountByEnum(DockEmojiEnum.HAPPY)
        val interestLayout = currentBinding.llInterest
        if (interestCount > 0) {
            interestLayout.visibility = View.VISIBLE
            val formattedCount = NewsTextUtils.formatCount(interestCount.toLong())
            val interestedText = getString(StringRes.App_Interested)
            currentBinding.tvInterest.text = getString(StringRes.App_List_Reaction, formattedCount, interestedText)
        } else {
            interestLayout.visibility = View.GONE
        }
        // The SWEAT count feeds the not-interested row and the App_NotInterested label.
        val notInterestCount = news.getShowReactionCountByEnum(DockEmojiEnum.SWEAT)
        val notInterestLayout = currentBinding.llNointerest
        if (notInterestCount > 0) {
            notInterestLayout.visibility = View.VISIBLE
            val formattedCount = NewsTextUtils.formatCount(notInterestCount.toLong())
            val notInterestedText = getString(StringRes.App_NotInterested)
            currentBinding.tvNonInterest.text = getString(StringRes.App_List_Reaction, formattedCount, notInterestedText)
        } else {
            notInterestLayout.visibility = View.GONE
        }
        // The THUMBS count feeds the like row.
        val likeCount = news.getShowReactionCountByEnum(DockEmojiEnum.THUMBS)
        val likeLayout = currentBinding.llLike
        if (likeCount > 0) {
            likeLayout.visibility = View.VISIBLE
            val formattedCount = NewsTextUtils.formatCount(likeCount.toLong())
            val likeText = getString(StringRes.App_Like)
            currentBinding.tvLike.text = getString(StringRes.App_List_Reaction, formattedCount, likeText)
        } else {
            likeLayout.visibility = View.GONE
        }
        // The SURPRISED count feeds the surprise row.
        val surpriseCount = news.getShowReactionCountByEnum(DockEmojiEnum.SURPRISED)
        val surpriseLayout = currentBinding.llSuprise
        if (surpriseCount > 0) {
            surpriseLayout.visibility = View.VISIBLE
            val formattedCount = NewsTextUtils.formatCount(surpriseCount.toLong())
            val surprisedText = getString(StringRes.App_Surprised)
            currentBinding.tvSurprise.text = getString(StringRes.App_List_Reaction, formattedCount, surprisedText)
        } else {
            surpriseLayout.visibility = View.GONE
        }
    }

    override fun createBinding(): ReactionDetailBinding {
        return ReactionDetailBinding.inflate(LayoutInflater.from(context))
    }

    override fun bindListeners() {
        val currentBinding = binding ?: return

        // The close button uses a plain listener, so it is not debounced, and it dismisses
        // directly.
        currentBinding.actionClose.setOnClickListener { dismiss() }

        currentBinding.llContent.setDebouncedClickListener(ActionFunction(2))
        currentBinding.root.setDebouncedClickListener(CallbackDispatcher(this, 6))
    }
}
