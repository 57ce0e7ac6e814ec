/*
 * Shows a small non-focusable popup holding a single revoke action, inflated from its own layout
 * with a transparent background and sized to wrap its content. Callers supply the tap handler
 * through setClickListener and open it with showAsDropDown, which uses the anchor only to reach
 * its window and places the popup at the bottom, raised by 80dp.
 */
package favor

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.dpToPx
import analytics.setDebouncedClick
import androidx.fragment.app.FragmentActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ui.binding.PopActionRevokeBinding
import app.popup.BasePopup
import app.resources.LayoutIds

class FavorActionRevokePop(override val activity: FragmentActivity) : BasePopup(activity) {

    private val binding: PopActionRevokeBinding

    init {
        val rootView = LayoutInflater.from(activity)
            .inflate(LayoutIds.pop_action_revoke, null, false)
        binding = PopActionRevokeBinding.bind(rootView)
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = false
        isOutsideTouchable = false
        // A transparent background leaves only the layout's own drawing visible.
        setBackgroundDrawable(ColorDrawable(0))
    }

    fun setClickListener(click: () -> Unit) {
        // Taps go through the debounced click helper, so quick repeated taps are not each passed
        // on to the handler.
        binding.actionRevoke.setDebouncedClick {
            click()
        }
    }

    override fun showAsDropDown(anchor: View?) {
        // Returning early when already showing avoids showing it again and logging the same event
        // twice.
        if (isShowing) return
        FirebaseCrashlytics.getInstance().log("I: FavorActionRevokePop showAtLocation")
        showAtLocation(
            anchor,
            Gravity.BOTTOM,
            0,
            dpToPx(80).toInt()
        )
    }
}
