/*
 * A transparent popup built from a layout, showing a card and one of two arrow images. The init
 * block looks up the required child views and fails immediately, naming the missing resource, if
 * one is absent. It then wraps the views in a binding and wires the taps: the root only dismisses,
 * while the card runs a dispatcher and then dismisses. showPop writes an MMKV flag and shows the
 * popup below the anchor. It then picks which arrow is visible and schedules a dismissal five
 * seconds later on the activity's lifecycle scope.
 */
package com.gallatra.android.novanews.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ui.binding.HintRewardWithoutAdBinding
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.resources.LayoutIds
import app.resources.ResourceIds
import util.setOnClick

class HintRewardWithoutAdPop(val activity: FragmentActivity) : PopupWindow(activity) {

    val binding: HintRewardWithoutAdBinding

    /**
     * Holds the pending timed dismissal, so a later showPop can cancel it before starting a new
     * one; it stays null until showPop first reaches the timer.
     */
    private var autoDismissJob: Job? = null

    init {
        val rootView =
            LayoutInflater.from(activity).inflate(LayoutIds.dialog_hint_reward_without_ad, null)

        // 缺少必需的子视图时抛出异常
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // Each lookup falls back to missingView, so a layout without one of these IDs fails at
        // construction with the resource name in the message.
        val cardView: CardView = rootView.findViewById(ResourceIds.card_view)
            ?: missingView(ResourceIds.card_view)
        val mIvArrowDown: AppCompatImageView = rootView.findViewById(ResourceIds.iv_arrow_up)
            ?: missingView(ResourceIds.iv_arrow_up)
        val mIvDetailArrowDown: AppCompatImageView =
            rootView.findViewById(ResourceIds.iv_detail_arrow_up)
                ?: missingView(ResourceIds.iv_detail_arrow_up)
        // The title view is only checked for presence; it is not passed into the binding.
        rootView.findViewById<AppCompatTextView>(ResourceIds.tv_title)
            ?: missingView(ResourceIds.tv_title)

        // The cast requires the inflated layout's top view to be a LinearLayout; otherwise a
        // ClassCastException is thrown here.
        binding = HintRewardWithoutAdBinding(
            rootView as LinearLayout,
            cardView,
            mIvArrowDown,
            mIvDetailArrowDown
        )

        contentView = rootView
        // Outside touches do not close the popup, so it closes only through the taps below, the
        // timer or an explicit dismiss.
        isOutsideTouchable = false
        isFocusable = false
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))

        rootView.setOnClick {
            dismiss()
        }

        // 卡片点击
        cardView.setOnClick {
            app.ui.callbacks.CallbackDispatcher(this, 26).invoke(it) // guessed: the card's tap offers the ad-free time
            dismiss()
        }

        setOnDismissListener {
        }
    }

    //显示弹窗
    fun showPop(anchor: View, isUp: Boolean) {
        val activity = activity
        try {
            // The flag is written before the visibility check, so it is set even when the popup
            // ends up not shown; a failed write is swallowed.
            try {
                (MMKV.defaultMMKV()?.encode("mmkv_key_reward_block_ad_no_need_first", true))
            } catch (e: Exception) {
                e.toString()
            }
            // When the activity is finishing or destroyed, or the popup is already showing,
            // nothing is shown, but the arrow and timer setup below still run; only a throw from
            // showing returns early.
            if (!activity.isFinishing && !activity.isDestroyed && !isShowing) {
                showAsDropDown(anchor)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }
        val binding = binding
        try {
            // isUp true shows the detail arrow and hides the plain one; false does the reverse.
            if (isUp) {
                binding.ivDetailArrowUp.visibility = View.VISIBLE
                binding.ivArrowUp.visibility = View.GONE
            } else {
                binding.ivDetailArrowUp.visibility = View.GONE
                binding.ivArrowUp.visibility = View.VISIBLE
            }

            // 自动dismiss
            autoDismissJob?.cancel()
            // Running in the activity's lifecycleScope ties the timer to the activity, and the
            // earlier cancel keeps repeated shows from stacking dismissals.
            autoDismissJob = activity.lifecycleScope.launch {
                delay(5_000)
                dismiss()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }
    }
}
