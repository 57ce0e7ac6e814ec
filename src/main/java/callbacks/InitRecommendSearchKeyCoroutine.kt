/*
 * Loads recommended keys into the tips view and starts its carousel only while the search field
 * lacks focus.
 */
package callbacks

import com.gallatra.android.novanews.ui.news.search.SearchActivity

class InitRecommendSearchKeyCoroutine(val activity: SearchActivity) {
  suspend operator fun invoke() {
    activity.binding.tipsView.loadRecommendKeys()
    if (activity.binding.etKey.isFocused.not()) {
      activity.binding.tipsView.startCarousel()
    }
  }
}
