/*
 * Routes list-item clicks from three screens through one three-argument callback. caseId picks the
 * screen that receiver is cast to, and the ClickAction decides whether anything happens. Case 0
 * opens a pushed news item or tracks a page switch. Case 1 and every other caseId load a news
 * image into a ShapeableImageView.
 */
package app.actions2

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.model.reaction.ClickAction
import app.news.detail.NewsNavigator
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.home.notice.PushNewsFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.news.hot.HotNewsActivity
import com.google.android.material.imageview.ShapeableImageView

/**
 * 合并的列表点击回调，按 [caseId] 分派。
 */
class ClickEventHandler(private val receiver: Any?, private val caseId: Int) : (View, Any, ClickAction) -> Unit {
  override fun invoke(view: View, any: Any, action: ClickAction) {
    when (caseId) {
      0 -> {
        val fragment = receiver as PushNewsFragment
        if (action == ClickAction.CLICK_NEW) {
          if (any is News) {
            // Only News items open a detail page; any other item type with CLICK_NEW does nothing.
            NewsNavigator.openNewsDetail(fragment.requireActivity(), any, "NoticePush_List", "foryou", 4)
          }
        } else if (action == ClickAction.CLICK_NOTICE_OPEN && fragment.activity != null) {
          // This runs only while the fragment is attached to an activity, and a null tracker is
          // skipped.
          fragment.pageSwitchTracker?.track()
        }
      }
      1 -> {
        if (action == ClickAction.LOAD_CACHE_IMAGE && any is News && view is ShapeableImageView) {
          // Using the activity's lifecycleScope cancels the image load when the activity is
          // destroyed.
          ViewUtils.loadNewsImage(view, (receiver as WeatherDetailActivity).lifecycleScope, any)
        }
      }
      else -> {
        val activity = receiver as HotNewsActivity
        if (action == ClickAction.LOAD_CACHE_IMAGE && any is News && view is ShapeableImageView) {
          ViewUtils.loadNewsImage(view, activity.lifecycleScope, any)
        }
        if (action == ClickAction.LOAD_CACHE_IMAGE_SPEC && any is News && view is ShapeableImageView) {
          ViewUtils.loadNewsImage(view, activity.lifecycleScope, any)
        }
      }
    }
  }
}
