/*
 * Shows the current reading-task ranking: a countdown to its end, the user's own row above a
 * ranked list, and a toolbar background that fades in on scroll. createBinding looks up each
 * required view and fails by naming the first one that is missing. init then styles the title,
 * adds the list spacing and sets the adapter. bindViews wires the clicks and the scroll fade, and
 * starts a coroutine that loads the remaining time and ticks the countdown. The countdown state
 * lives in remainingMillis and countdownJob.
 */
package com.gallatra.android.novanews.ui.task.reading

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.doOnPreDraw
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.model.reaction.DialogQueueActivity
import app.ui.binding.AwardBinding as CardAmazonBinding
import bindings.CurrentTaskRankingBinding
import app.colors.ColorRes
import com.gallatra.android.novanews.core.eventbus.FinishAcEvent
import com.gallatra.android.novanews.core.eventbus.MainForyouEvent
import com.gallatra.android.novanews.network.rsp.ActivityInfoResp
import com.gallatra.android.novanews.widget.AvatarView
import decoration.DividerItemDecoration
import eventbus.EventBusHolder
import app.callback.DispatchListener
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ranking.RankingAdapterFactory
import com.gallatra.android.novanews.ui.task.reading.HistoryTaskRankingListActivity as ReadingTaskHistoryActivity
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util2.ViewUtils
import app.util.ViewFinder as BindingViews

class CurrentTaskRankingListActivity : DialogQueueActivity<ViewBinding>() {
    /**
     * Built lazily on first use. init hands this same instance to the adapter, and the share
     * button reaches it through the adapter.
     */
    private val placeholderLazy by lazy { SharePlaceholder(activity = this) }
    /**
     * The result of its load call is taken as the remaining time in milliseconds.
     */
    private val avatarLazy by lazy { AvatarLayout(activity = this) }
    private val decorationLazy by lazy { RankingDecoration() }
    /**
     * Passed as is to the history screen when the history button is tapped.
     */
    var activityInfo: ActivityInfoResp? = null
    /**
     * Milliseconds left on the countdown. It is set after loading and lowered by each tick.
     */
    private var remainingMillis: Long = 0
    /**
     * The running countdown loop. It is cancelled before a new one starts, so two loops never tick
     * at once.
     */
    private var countdownJob: Job? = null
    private val rankingAdapter by lazy { RankingAdapterFactory() }

    override fun hasToolbar() = false

    override fun isCommentPage() = true

    /**
     * Builds the binding by hand. Each required view is looked up in order, and the first missing
     * one ends the run block early so that the error below names it.
     */
    override fun createBinding(parent: ViewGroup?): ViewBinding {
        val view = layoutInflater.inflate(LayoutIds.activity_current_task_ranking_list, parent, false)
        // Id of the view being looked up; reported when it is missing
        var id = ResourceIds.action_back
        // return@run leaves only this block and falls through to the throw, with id still holding
        // the lookup that failed.
        run {
            val actionBack = BindingViews.findChildViewById(id, view) as AppCompatImageView? ?: return@run
            id = ResourceIds.action_history
            val actionHistory = BindingViews.findChildViewById(id, view) as AppCompatImageView? ?: return@run
            id = ResourceIds.action_how
            val actionHow = BindingViews.findChildViewById(id, view) as AppCompatImageView? ?: return@run
            id = ResourceIds.action_share
            val actionShare = BindingViews.findChildViewById(id, view) as AppCompatImageView? ?: return@run
            id = ResourceIds.av_me
            val avMe = BindingViews.findChildViewById(id, view) as AvatarView? ?: return@run
            id = ResourceIds.card_amazon
            val cardAmazonView = BindingViews.findChildViewById(id, view) ?: return@run
            val cardAmazon = CardAmazonBinding.bind(cardAmazonView)
            id = ResourceIds.card_read
            val cardRead = BindingViews.findChildViewById(id, view) as CardView? ?: return@run
            id = ResourceIds.iv_top_bg
            // This lookup, like the other unassigned ones, only requires the view to exist; its
            // result is not stored in the binding.
            BindingViews.findChildViewById(id, view) as AppCompatImageView? ?: return@run
            id = ResourceIds.list_view
            val listView = BindingViews.findChildViewById(id, view) as RecyclerView? ?: return@run
            id = ResourceIds.ll_end_time
            BindingViews.findChildViewById(id, view) as LinearLayout? ?: return@run
            id = ResourceIds.ll_me
            val llMe = BindingViews.findChildViewById(id, view) as LinearLayout? ?: return@run
            id = ResourceIds.ll_title
            val llTitle = BindingViews.findChildViewById(id, view) as LinearLayout? ?: return@run
            id = ResourceIds.nsv
            val nsv = BindingViews.findChildViewById(id, view) as NestedScrollView? ?: return@run
            id = ResourceIds.toolbar
            BindingViews.findChildViewById(id, view) as ConstraintLayout? ?: return@run
            id = ResourceIds.tv_duration
            val tvDuration = BindingViews.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = ResourceIds.tv_end_day
            val tvEndDay = BindingViews.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = ResourceIds.tv_end_hrs
            val tvEndHrs = BindingViews.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = ResourceIds.tv_end_min
            val tvEndMin = BindingViews.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = ResourceIds.tv_end_tip
            BindingViews.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = ResourceIds.tv_me_count
            val tvMeCount = BindingViews.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = ResourceIds.tv_me_location
            val tvMeLocation = BindingViews.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = ResourceIds.tv_me_name
            val tvMeName = BindingViews.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = ResourceIds.tv_me_rank
            val tvMeRank = BindingViews.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = ResourceIds.tv_me_tip
            val tvMeTip = BindingViews.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = ResourceIds.tv_read
            val tvRead = BindingViews.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = ResourceIds.tv_title
            val tvTitle = BindingViews.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = ResourceIds.v_status_bar
            val vStatusBar = BindingViews.findChildViewById(id, view) ?: return@run
            id = ResourceIds.v_toolbar_bg
            val vToolbarBg = BindingViews.findChildViewById(id, view) ?: return@run
            return CurrentTaskRankingBinding(
                view as ConstraintLayout, actionBack, actionHistory, actionHow, actionShare, avMe,
                cardAmazon, cardRead, listView, llMe, llTitle, nsv, tvDuration, tvEndDay, tvEndHrs,
                tvEndMin, tvMeCount, tvMeLocation, tvMeName, tvMeRank, tvMeTip, tvRead, tvTitle,
                vStatusBar, vToolbarBg
            )
        }
        // Reached only when a lookup returned null. For example, a layout without tv_end_min
        // reports that name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    // Shows the remaining days, hours and minutes; returns the millis until the next minute
    private fun updateCountdown(): Long {
        // Example: 90061000 ms gives 1 day, 1 hour and 1 minute, and the method returns 59000, the
        // time to the next whole minute. The result is always between 1 and 60000.
        val days = remainingMillis / 86400000
        val hours = remainingMillis % 86400000 / 3600000
        val minutes = remainingMillis % 3600000 / 60000
        // The binding is built as CurrentTaskRankingBinding in createBinding, so this cast holds.
        val binding = binding as CurrentTaskRankingBinding
        binding.tvEndDay.text = days.toString()
        binding.tvEndHrs.text = hours.toString()
        binding.tvEndMin.text = minutes.toString()
        return 60000 - remainingMillis % 60000
    }

    override fun init() {
        DialogQueueActivity.hideSystemUi(this)
        (binding as CurrentTaskRankingBinding).let {
            ViewCompat.setOnApplyWindowInsetsListener(it.vStatusBar, DispatchListener(it))
            // Starts hidden; the scroll listener in bindViews raises it.
            it.vToolbarBg.alpha = 0f
            // The gradient spans the width of the title text as measured now, running from the
            // first color on the left to the second on the right. Past that width, CLAMP repeats
            // the edge colors.
            it.tvTitle.paint.shader = LinearGradient(
                0F,
                0F,
                it.tvTitle.paint.measureText(it.tvTitle.text.toString()),
                0F,
                intArrayOf(Color.parseColor("#F53A21"), Color.parseColor("#FE9740")),
                null,
                Shader.TileMode.CLAMP
            )
            // llMe has no height until it is laid out, so the divider's top offset is set just
            // before its first draw. The offset is llMe's height plus 10dp, which keeps the first
            // list item clear of that row.
            it.llMe.doOnPreDraw { _ ->
                it.listView.addItemDecoration(DividerItemDecoration(this,
                    ViewUtils.dpToPx(10).toInt(), ContextCompat.getColor(this,
                        ColorRes.transparent)
                ).apply {
                    topOffset = it.llMe.height + ViewUtils.dpToPx(10).toInt()
                })
            }
            it.listView.adapter = rankingAdapter
            // The adapter gets the same placeholder that the share button uses.
            rankingAdapter.sharePlaceholder = placeholderLazy
        }
    }

    override fun bindViews() {
        (binding as CurrentTaskRankingBinding).let {
            ViewUtils.onClick(it.actionBack) {
                finish()
            }
            ViewUtils.onClick(it.actionHistory) {
                ReadingTaskHistoryActivity.Navigator.launch(this, activityInfo)
            }
            ViewUtils.onClick(it.actionHow) {
                ClaimHowRulesActivity.Navigator.launch(this, "ranking_page")
            }
            // Does nothing until init has given the adapter its placeholder.
            ViewUtils.onClick(it.actionShare){ view ->
                rankingAdapter.sharePlaceholder?.onClick(view)
            }
            ViewUtils.onClick(it.tvRead){
                // MainScope is not tied to this activity, so this sequence is not cancelled when
                // the activity is destroyed.
                MainScope().launch {
                    run {
                        // Posts the finish event first, then waits 500 ms and posts the second
                        // event as sticky.
                        FinishAcEvent().apply { EventBusHolder.eventBus()?.post(false, this.javaClass.name, this) }
                        delay(500)
                        MainForyouEvent().apply { EventBusHolder.eventBus()?.postSticky(false, this.javaClass.name, this) }
                    }
                }
            }
            // Alpha follows the scroll position as a fraction of the screen height, and it only
            // ever rises, capped at 1. On a 2000px screen, scrollY 500 gives 0.25, and scrolling
            // back up keeps the alpha at 0.25.
            it.nsv.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
                val targetAlpha = scrollY / Resources.getSystem().displayMetrics.heightPixels.toFloat()
                val currentAlpha = it.vToolbarBg.alpha
                if (targetAlpha > currentAlpha) {
                    it.vToolbarBg.alpha = min(targetAlpha, 1f)
                }
            }
        }

        lifecycleScope.launch {
            // A missing extra is read as activity id 0.
            remainingMillis = avatarLazy.load(intent.getLongExtra("ex_key_activity_id", 0L))
            countdownJob?.cancel()
            // Launched as a child of lifecycleScope, so it stops when the activity is destroyed.
            countdownJob = launch {
                // Each wait lands on a whole minute, so remainingMillis falls to exactly zero and
                // the loop ends. The loop does not run at all if the loaded value is zero or less.
                while (remainingMillis > 0) {
                    val wait = updateCountdown()
                    delay(wait)
                    remainingMillis -= wait
                }
            }
        }
    }

    companion object {
        /**
         * A shortcut to Navigator.launch.
         */
        fun start(context: Activity, activityId: Long) = Navigator.launch(context, activityId)
    }

    object Navigator {
        fun launch(context: Activity, activityId: Long) {
            val intent = Intent(context, CurrentTaskRankingListActivity::class.java)
            // Uses the same key that bindViews reads back, with a default of 0.
            intent.putExtra("ex_key_activity_id", activityId)
            context.startActivity(intent)
        }
    }
}
