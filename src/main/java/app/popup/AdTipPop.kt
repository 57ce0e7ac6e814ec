/*
 * Builds a full-width, content-high popup from LayoutAdTipPopBinding whose close button dismisses
 * it. All setup happens in init, so the caller only has to show it.
 */
package app.popup

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ui.binding.LayoutAdTipPopBinding
import app.util2.launchWithLifecycle
import app.util2.setOnClickDebouncedListener

/**
 * Describe:
 * 1.广告提示弹层
 */
class AdTipPop(override val activity: FragmentActivity) : BasePopup(activity) {

    init {
        val binding = LayoutAdTipPopBinding.inflate(LayoutInflater.from(activity))
        binding.actionClose.setOnClickDebouncedListener {
            dismiss()
        }
        contentView = binding.root
        // Neither focus nor outside touches are taken, so touches beyond the popup still reach the
        // activity underneath.
        isOutsideTouchable = false
        isFocusable = false
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))

        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT

        binding.actionClose.setOnClickDebouncedListener {
            dismiss()
        }

        // The block given to launchWithLifecycle dismisses the popup only while the activity is
        // neither finishing nor destroyed.
        activity.lifecycleScope.launchWithLifecycle(activity.lifecycle) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                dismiss()
            }
        }
    }
}
