/*
 * Builds a focusable popup sized to the screen width minus 12 dp, with wrapped height. All setup
 * runs in the init block: the binding is inflated and the background and elevation are applied,
 * the width is read from display metrics, showing is started through a lifecycle-bound launch with
 * a continuation, and a single-click listener is attached to the content area.
 */
package app.ui.action

import app.ui.callbacks.CallbackDispatcher3
import android.graphics.Point
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.colors.DrawableRes
import extensions.dp2px
import app.util2.launchWithLifecycle
import app.util2.setSingleClickListener
import app.ui.binding.PopupFollowEventBinding

/**
 * 关注事件提示弹窗。
 */
class FollowEventPopup(
    val activity: FragmentActivity,
    val onFollowClick: () -> Unit
) : PopupWindow(activity) {
    init {
        val binding = PopupFollowEventBinding.inflate(LayoutInflater.from(activity))
        contentView = binding.root
        isFocusable = true
        isOutsideTouchable = false
        setBackgroundDrawable(ContextCompat.getDrawable(activity, DrawableRes.bg_radius12_c1))
        elevation = dp2px(10)
        // 屏幕尺寸，读取失败时使用默认值
        val screenSize = Point()
        // If display metrics cannot be read, 1080 by 1920 is used instead, so the width
        // calculation still has a value.
        try {
            val dm = activity.resources.displayMetrics
            screenSize.x = dm.widthPixels
            screenSize.y = dm.heightPixels
        } catch (e: Exception) {
            screenSize.x = 1080
            screenSize.y = 1920
        }
        // Worked example: a 1080 px screen at density 3 gives 12 dp = 36 px, so the width is 1044
        // px.
        width = screenSize.x - dp2px(12).toInt()
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        launchWithLifecycle(activity.lifecycleScope, activity.lifecycle) { FollowEventPopShowContinuation(this@FollowEventPopup) }
        setSingleClickListener(binding.clContent, CallbackDispatcher3(this, 28))
    }
}
