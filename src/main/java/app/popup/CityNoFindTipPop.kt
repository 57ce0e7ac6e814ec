/*
 * Shows a tip card near the bottom of the screen whose text is two strings joined by a space, the
 * second coloured c5. Helper.show builds the popup, stores the callback and places it 72 dp up
 * from the bottom of rootView. Construction inflates the layout, looks up each required view in
 * turn and throws if one is missing, then fills the text, wires the two taps and sets size and
 * touch flags. Tapping the content runs the callback and then dismisses; tapping close only
 * dismisses.
 */
package app.popup

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.util2.LifecycleLaunchUtils
import app.util2.ViewUtils
import analytics.dp
import app.colors.ColorRes
import app.colors.DrawableRes
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.binding.LinearItemBinding
import app.util.AppUtils
import app.util.ViewFinder
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView

class CityNoFindTipPop(override val activity: FragmentActivity) : BasePopup(activity) {

    var onClick: (() -> Unit)? = null

    /** The feedback tap's callback, under the name the feedback handler reads it by. */
    val onFeedbackClick: (() -> Unit)? get() = onClick

    /**
     * 城市未找到提示弹窗
     * 对应布局：res/layout/layout_city_no_find_tip_pop.xml
     */
    object Helper {
        /**
         * 显示城市未找到提示弹窗
         * @param activity Activity 当前Activity
         * @param rootView ConstraintLayout 根布局
         * @param onClick () -> Unit 点击回调
         */
        fun show(
            activity: FragmentActivity,
            rootView: ConstraintLayout?,
            onClick: () -> Unit
        ) {
            val popup = CityNoFindTipPop(activity)
            popup.onClick = onClick
            // With Gravity.BOTTOM, 72.dp as Int is the offset from the bottom edge; x stays 0.
            popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 72.dp.toInt())
        }
    }

    init {
        val inflate = LayoutInflater.from(activity).inflate(
            app.resources.LayoutIds.layout_city_no_find_tip_pop,
            null,
            false
        )

        // 逐个查找布局中的必需控件，缺失时抛出异常
        var missingId = ResourceIds.action_close
        // missingId always holds the id being checked, so when the chain stops the exception names
        // that view; a missing card leaves missingId at card.
        var bound: LinearItemBinding? = null
        val actionClose = ViewFinder.find(missingId, inflate) as ShapeableImageView?
        if (actionClose != null) {
            missingId = ResourceIds.card
            // The card and iv_icon only have to exist; they are not kept in the binding.
            if ((ViewFinder.find(missingId, inflate) as MaterialCardView?) != null) {
                missingId = ResourceIds.cl_content
                val clContent = ViewFinder.find(missingId, inflate) as ConstraintLayout?
                if (clContent != null) {
                    missingId = ResourceIds.iv_icon
                    if ((ViewFinder.find(missingId, inflate) as ShapeableImageView?) != null) {
                        missingId = ResourceIds.tv_tip
                        val tvTip = ViewFinder.find(missingId, inflate) as AppCompatTextView?
                        if (tvTip != null) {
                            // The inflated root must be a LinearLayout, or this cast throws
                            // ClassCastException.
                            bound = LinearItemBinding(inflate as LinearLayout, actionClose, clContent, tvTip)
                        }
                    }
                }
            }
        }
        val binding = bound ?: throw NullPointerException(
            "Missing required view with ID: " + inflate.resources.getResourceName(missingId)
        )

        // 拼接提示文本并为反馈文字着色
        val aa = binding.root.context.getString(StringRes.App_Countryfind_No)
        val bb = binding.root.context.getString(StringRes.App_Countryfind_Feedback)
        val text = "$aa $bb"
        val span = SpannableString(text)
        // indexOf returns the first match; with a 10-char aa that does not contain bb, bb starts
        // at 11 (after the space) and the span ends at 11 plus bb.length.
        val index = text.indexOf(bb)
        val indexEnd = index + bb.length
        span.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(binding.root.context, ColorRes.c5)),
            index,
            indexEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvTip.text = span

        // The callback runs before dismiss, so the popup is still showing when it is called.
        ViewUtils.setOnClick(binding.clContent) {
            onClick?.invoke()
            dismiss()
        }

        ViewUtils.setOnClick(binding.actionClose) {
            dismiss()
        }

        contentView = binding.root
        setBackgroundDrawable(ContextCompat.getDrawable(activity, DrawableRes.bg_radius12_c1))
        elevation = 10.dp
        // Screen width less 12 dp: 1080 px at density 3 gives 1080 - 36 = 1044 px; the -2 below is
        // WRAP_CONTENT.
        width = common.getSystemDisplayMetrics().widthPixels - 12.dp.toInt()
        height = -2
        // Neither focusable nor outside-touchable, so touches outside the card reach the activity
        // and do not dismiss it.
        isFocusable = false
        isOutsideTouchable = false
        initialized = true
        // The block passed here dismisses the popup; when it runs is decided by
        // launchWithLifecycle and the activity lifecycle.
        LifecycleLaunchUtils.launchWithLifecycle(activity.lifecycleScope, activity.lifecycle) {
            dismiss()
        }
    }
}
