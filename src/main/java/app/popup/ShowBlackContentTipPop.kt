/*
 * A small wrap-content tip window with a rounded background and 10 dp elevation; a tap on its text
 * goes to a ViewClickHandler that holds this popup. The caller stores the block action in
 * clickAction, and onConfirm reads it back.
 */
package app.popup

import android.view.LayoutInflater
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import analytics.DensityUtil
import app.util2.launchWhenResumedWithAutoClose
import app.colors.DrawableRes
import app.ui.action.ViewClickHandler
import app.ui.binding.ShowBlackContentTipBinding
import app.ui.listeners.BlockCommentClickAction

class ShowBlackContentTipPop(
    val hostActivity: FragmentActivity,
) : BasePopup(hostActivity) {

    /**
     * Null until the caller sets it; onConfirm returns this same object.
     */
    var clickAction: BlockCommentClickAction? = null
    /** The tip's confirm: the block action the reply row handed in. */
    val onConfirm get() = clickAction

    override val activity: FragmentActivity
        get() = hostActivity

    companion object {
        const val TIP_TYPE = 0
    }

    init {
        val inflate = ShowBlackContentTipBinding.inflate(LayoutInflater.from(hostActivity))

        DensityUtil.setOnClick(inflate.tv, action = ViewClickHandler(this, 11))


        contentView = inflate.root
        setBackgroundDrawable(ContextCompat.getDrawable(hostActivity, DrawableRes.bg_radius10_c1))
        elevation = DensityUtil.dpToPx(10)
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isFocusable = true


        isOutsideTouchable = false

        initialized = true


        // Unlike the matching block in RecommendNewsPop, this one calls dismiss with no
        // activity-state check and no catch.
        hostActivity.lifecycleScope.launchWhenResumedWithAutoClose(hostActivity.lifecycle) {
            dismiss()
        }
    }


}
