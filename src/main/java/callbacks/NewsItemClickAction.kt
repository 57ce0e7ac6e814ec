/*
 * Handles clicks on search results. A CLICK_NEW action marks the News as read. If the fragment is
 * in a SearchActivity and the view model holds a non-empty keyword, it then opens the detail page
 * with deep-link parameters.
 */
package callbacks

import android.view.View
import callback.ClickCallback
import app.model.reaction.ClickAction
import app.news.detail.NewsNavigator
import analytics.isFastClick
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import com.gallatra.android.novanews.ui.news.search.SearchNewsFragment

/**
 * Opens the news detail page when a search result is clicked.
 *
 * @param upEventFrom source passed on to the detail page for event reporting
 */
class NewsItemClickAction(val fragment: SearchNewsFragment, val upEventFrom: String) : ClickCallback<View, Any, ClickAction, Unit> {
  override operator fun invoke(v: View, data: Any, action: ClickAction) {
    // Rapid repeat clicks are dropped before any state changes.
    if (isFastClick()) {
      return
    }
    // Every action other than CLICK_NEW is ignored.
    when (action) {
      ClickAction.CLICK_NEW -> {
        // Data of any other type throws ClassCastException here; the cast also lets the next lines
        // use News fields.
        data as News
        data.isRead = 1
        if (fragment.activity is SearchActivity) {
          val activity = fragment.requireActivity()
          val keyword = fragment.viewModel().keyword.value
          // With no keyword nothing opens, though the item is already marked read.
          if (keyword != null && keyword.isNotEmpty()) {
            val params = NewsNavigator.DeepLinkParams()
            params.id = data.id
            params.newsId = data.newsId
            params.type = 5
            params.keyword = keyword
            params.upEventFrom = upEventFrom
            params.channel = "foryou"
            NewsNavigator.open(activity, params)
          }
        }
      }
      else -> {
      }
    }
  }
}
