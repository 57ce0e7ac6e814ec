package com.gallatra.android.novanews.ui.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import api.UserServiceHolder
import app.ui.binding.RateDialogBinding
import app.util2.DialogStack
import app.util2.PreferenceStore
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks for a rating: five stars go on to the store page, fewer open a feedback form that is sent
 * to the backend. Rating or sending feedback ends the prompts for good; closing it puts the next
 * prompt off to another day.
 */
class RateDialogFragment : BaseBindingDialogFragment<RateDialogBinding>() {

    /** A prompt that an action of the reader arms (triggerKey) while its switch is on. */
    enum class RateRule(val switchKey: String, val triggerKey: String, val from: String) {
        LIKE_UNLIKE("grade_review_like_unlike_done", "grade_review_from_like_unlike_action", "LikeUnlike"),
    }

    object Source {
        val LIKE_UNLIKE = RateRule.LIKE_UNLIKE
    }

    var from: String = "-"
    val source: String get() = from
    var dialogStack: DialogStack? = null

    var rating = 0
    val isRated: Boolean get() = rating > 0

    /** 0 on the stars, [feedbackStep] on the feedback form. */
    var clickCount = 0
    val feedbackStep = 1

    /** Whether the close counts as putting the prompt off; false once rated. */
    var reportCancel = true

    @JvmField
    @Suppress("UNCHECKED_CAST")
    val starViews = lazy { app.action.ViewProvider(this, 6).invoke() as ArrayList<android.widget.ImageView> }

    override fun createBinding() = RateDialogBinding.inflate(LayoutInflater.from(context))

    override fun initView() {
        isCancelable = false
        PreferenceStore.putBoolean("grade_view", true)
        // A rule's prompt is shown once.
        RateRule.entries.firstOrNull { it.from == from }?.let { PreferenceStore.putBoolean(it.switchKey, false) }
    }

    override fun initListener() {
        val binding = binding ?: return
        starViews.value.forEachIndexed { index, star -> star.setOnClickListener { selectStars(index + 1) } }
        // Stars 3 to 5 and the rate button go through their first-commit handlers
        binding.ivStar3.setOnClickListener { app.ui.action.ViewClickListener(this, 8)(it) }
        binding.ivStar4.setOnClickListener { app.ui.action.MultiActionClickHandler(this, 1)(it) }
        binding.ivStar5.setOnClickListener { app.action.ClickDispatcher(this, 26)(it) }
        binding.rateButton.setOnClickListener { app.ui.callbacks.CallbackDispatcher2(this, 28)(it) }
        binding.actionClose.setOnClickListener {
            PreferenceStore.putBoolean("grade_review_closeD_action", true)
            dismissDialog()
        }
    }

    fun selectStars(count: Int) {
        if (clickCount == feedbackStep) return
        rating = count
        starViews.value.forEachIndexed { index, star ->
            star.setImageResource(if (index < count) R.drawable.ic_star_on else R.drawable.ic_star_off)
        }
        binding?.rateButton?.apply {
            isEnabled = true
            setText(if (count == 5) R.string.App_Score_Rate_GP else R.string.App_Score_Rate)
        }
    }

    fun onRateSelected(count: Int) = selectStars(count)

    fun submitRating(count: Int) = selectStars(count)

    fun onRateClick(binding: RateDialogBinding) {
        when {
            clickCount == feedbackStep -> app.action.ViewActionHandler(12, this, binding)(null)
            rating == 5 -> app.ui.action.MultiEventCallback(this, 3)(null)
            else -> setMode(feedbackStep)
        }
    }

    /** Switches to the feedback form. */
    fun setMode(step: Int) {
        clickCount = step
        binding?.run {
            tvFeedback.visibility = View.VISIBLE
            rateContent.visibility = View.VISIBLE
            rateButton.setText(R.string.App_Score_Submit)
        }
    }

    suspend fun submitFeedback(binding: RateDialogBinding) {
        val feedback = hashMapOf("content" to binding.rateContent.text.toString(), "star" to rating.toString())
        val sent = try {
            withContext(Dispatchers.IO) { UserServiceHolder.service.submitSysFeedback(feedback) }.code == 0
        } catch (e: Exception) {
            false
        }
        ViewUtils.showToast(if (sent) R.string.App_Ratting_Success else R.string.App_Common_Action_Fail)
        if (sent) {
            reportCancel = false
            closeDialog()
        }
    }

    fun closeDialog() = dismissAllowingStateLoss()

    fun dismissDialog() = dismissAllowingStateLoss()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The next prompt waits for another day.
        if (reportCancel) PreferenceStore.putLong(System.currentTimeMillis(), "grade_review_dismiss_time")
    }
}
