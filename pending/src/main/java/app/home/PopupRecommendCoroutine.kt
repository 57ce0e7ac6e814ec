/*
 * Finds the most-commented news for the deep-link popup, unless the popup has already been shown,
 * and posts it, or null, only when show is true.
 */
package app.home

import app.popup.MostCommentPop

// Body of the coroutine started by NewsViewModel.getForyouPopupRecommendNews
internal suspend fun NewsViewModel.popupRecommendCoroutine(show: Boolean) {
    val deepLinkData = if (MostCommentPop.hasShown) null else MostCommentPop.findhigh1CommentNews()
    if (deepLinkData == null) {
        if (show) deepLinkNewsData.postValue(null)
    } else {
        deepLinkData.newsId
        deepLinkData.showTitle
        if (show) deepLinkNewsData.postValue(deepLinkData)
    }
}
