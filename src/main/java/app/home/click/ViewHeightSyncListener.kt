/*
 * Once the view reports a positive measured height, this pins its layout height to that value and
 * unregisters itself, so it applies only once; while the height is zero it keeps waiting.
 */
package app.home.click

import android.view.ViewTreeObserver
import app.ui.binding.HeightSyncBinding

class ViewHeightSyncListener(val binding: HeightSyncBinding) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        binding.run {
            if (heightSyncView.measuredHeight  > 0) {
                heightSyncView.layoutParams.height = heightSyncView.measuredHeight
                heightSyncView.viewTreeObserver.removeOnGlobalLayoutListener(this@ViewHeightSyncListener)
            }
        }
    }
}
