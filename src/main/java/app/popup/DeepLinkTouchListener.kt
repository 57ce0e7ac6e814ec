/*
 * Routes each touch on a MostCommentPop window. A touch inside the content area, outside the close
 * area, and while MainActivity is not blocking touches is dispatched to the popup's root and
 * consumed. Every other touch goes to NewsDetailActivity or to the anchor view and is left
 * unconsumed. On NewsDetailActivity, and on API 35 or higher, the event first passes through
 * offsetForStatusBar. Any throwable is swallowed, and the touch is reported as unconsumed.
 */
package app.popup

import android.graphics.Rect
import android.os.Build
import android.view.MotionEvent
import android.view.View
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity

class DeepLinkTouchListener(
    private val owner: MostCommentPop,
    private val anchorView: View,
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        try {
            val binding = owner.binding ?: return false
            val activity = owner.activity
            val root = binding.root
            val contentHit = Rect()
            binding.content.getHitRect(contentHit)
            val isListBlocked =
                if (activity is MainActivity) activity.isTouchBlocked() else false
            val closeHit = Rect()
            binding.closeArea.getHitRect(closeHit)
            val inContent = contentHit.contains(event.x.toInt(), event.y.toInt())
            val inClose = closeHit.contains(event.x.toInt(), event.y.toInt())
            if (inContent && !isListBlocked && !inClose) {
                // 这种情况，需要向下透传
                root.dispatchTouchEvent(event)
                return true
            } else if (activity is NewsDetailActivity) {
                (root.context as NewsDetailActivity).dispatchTouchEvent(MostCommentPop.offsetForStatusBar(event))
                return false
            } else {
                // VANILLA_ICE_CREAM is API level 35; below it, the event reaches the anchor
                // without the offset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    anchorView.dispatchTouchEvent(MostCommentPop.offsetForStatusBar(event))
                } else {
                    anchorView.dispatchTouchEvent(event)
                }
            }
        } catch (ignore: Throwable) {
        }
        return false
    }

}
