/*
 * Shows reading-activity banners. A full bind sets the gift image and title, then either an ended
 * state (a fixed time and an end tip) or a live state: a countdown and a description in which the
 * "now list" phrase is a bold, coloured, clickable span. A bind with any payload only refreshes
 * the countdown, using the seconds passed since createdAt, or posts ActivityEndEvent once the
 * activity has ended. The holder keeps info and createdAt between binds, so these ticks can update
 * a row without binding it again in full.
 */
package app.adapter

import analytics.setClickListener
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.gallatra.android.novanews.R.color as ColorResources
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.actions.UiActionHandler
import app.ui.binding.BannerBinding
import app.ui.listeners.ClickHandler
import app.ui.listeners.ClickActionLambda as EndedClickHandler
import com.gallatra.android.novanews.model.reading.ReadActivityInfo
import com.gallatra.android.novanews.network.event.ActivityEndEvent
import com.novanews.analysis.AnalyticsIds
import eventbus.EventBusCore
import eventbus.EventBusHolder

class ReadingMasterAdapter : RecyclerView.Adapter<ReadingMasterAdapter.ReadingMasterViewHolder>() {

    /**
     * Filled by callers, who must notify the adapter after changing it.
     */
    val items = ArrayList<ReadActivityInfo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReadingMasterViewHolder {
        return ReadingMasterViewHolder(BannerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ReadingMasterViewHolder, position: Int) {
        val info = items.get(position)
        // Kept on the holder so a payload bind can reach the same activity without looking up the
        // position again.
        holder.info = info
        val activityBean = info.activityBean
        holder.binding.run {
            // With no activityBean, the views in this block keep whatever the holder showed
            // before; only the status view and the question button below are bound.
            if (activityBean != null) {
                ivAmazonMaster.setImageResource(activityBean.giftHintRes())
                tvReadingMasterTitle.setText(activityBean.showTitle)

                if (activityBean.isEnded) {
                    // Both states bind the root with kind 8 and the bean; only the handler class
                    // differs between ended and live.
                    root.setClickListener(EndedClickHandler(8, this, activityBean))
                    tvTime.isVisible = true
                    tvTime.setText(activityBean.showTime)
                    layoutCountdownContainer.isVisible = false
                    tvEventDescription.text = tvEventDescription.context.getString(StringRes.App_EventEnd_Tips)
                } else {
                    root.setClickListener(ClickHandler(8, this, activityBean))
                    val formattedTime = activityBean.getRemainingTime()
                    // Stamped at the same moment the countdown text is first worked out, so it is
                    // the base that every later payload bind measures elapsed time from.
                    holder.createdAt = AnalyticsIds.now()
                    tvTime.isVisible = false
                    layoutCountdownContainer.isVisible = true
                    tvRemainingTime.setText(formattedTime)
                    // The phrase is passed as a format argument, so it is part of awardText and
                    // its position can be found to place the spans.
                    val nowListText = tvEventDescription.context.getString(StringRes.App_EventList_NowList)
                    val awardText = tvEventDescription.context.getString(
                        StringRes.App_EventBanner_Tips,
                        activityBean.awardNum.toString(),
                        activityBean.rewardPoints(tvEventDescription.context),
                        nowListText
                    )
                    val spannable = SpannableString(awardText)

                    // indexOf takes the first match. For example, with awardText "Win 500 points.
                    // View list" and nowListText "View list", start is 16 and end is 25.
                    val start = awardText.indexOf(nowListText)
                    val end = start + nowListText.length

                    // All three spans cover the same start to end range, so only the phrase is
                    // clickable, coloured and bold.
                    spannable.setSpan(
                        LivingBannerSpan(this, activityBean),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    spannable.setSpan(
                        ForegroundColorSpan(tvEventDescription.context.getColor(ColorResources.reading_rank_color)),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    spannable.setSpan(
                        StyleSpan(Typeface.BOLD),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    tvEventDescription.apply {
                        text = spannable
                        // Without LinkMovementMethod the TextView does not send taps to the
                        // clickable span.
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                }
            }
        }

        // Bound for every item, whether or not it has an activityBean.
        holder.binding.readingMasterStatusView.setReadingUserActivity(info)
        holder.binding.ivQuestion.setClickListener(UiActionHandler(holder.binding, 21))
    }

    override fun getItemCount(): Int = items.size

    /**
     * Called for partial updates such as countdown ticks; a full rebind goes through the
     * two-argument overload.
     */
    override fun onBindViewHolder(holder: ReadingMasterViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            val info = holder.info ?: return
            val activityBean = info.activityBean ?: return
            if (!activityBean.isEnded) {
                // The elapsed time is divided by 1000 and truncated, so a difference of 65,500
                // gives 65 seconds to subtract from the remaining time.
                val reduce = (AnalyticsIds.now() - holder.createdAt) / 1000
                val fomrated = activityBean.getRemainingTime(reduce)
                holder.binding.tvRemainingTime.setText(fomrated)
            } else {
                // Each payload bind on an ended activity posts another event, so repeated ticks
                // post repeatedly.
                val event = ActivityEndEvent()
                (EventBusHolder.getInstance() as EventBusCore?)
                    ?.postEvent(false, ActivityEndEvent::class.java.name, event)
            }
        } else {
            // With no payload the base class runs the full two-argument bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    inner class ReadingMasterViewHolder(val binding: BannerBinding) : RecyclerView.ViewHolder(binding.root) {
        var info: ReadActivityInfo? = null
        /**
         * Starts at holder creation and is stamped again on each live full bind; payload binds
         * read it but never change it.
         */
        var createdAt: Long = AnalyticsIds.now()
    }
}
