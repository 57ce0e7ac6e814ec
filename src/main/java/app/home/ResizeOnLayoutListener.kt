/*
 * Pins the content view's height to its first nonzero measured height, then unregisters itself.
 */
package app.home

import android.view.ViewTreeObserver
import app.ui.binding.FragmentNoticeBinding

class ResizeOnLayoutListener(private val binding: FragmentNoticeBinding) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Passes that measure 0 are skipped, so the listener stays registered until a real height
        // arrives.
        if (binding.contentView.measuredHeight > 0) {
            binding.contentView.layoutParams.height = binding.contentView.measuredHeight
            binding.contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
