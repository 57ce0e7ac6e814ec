/*
 * Hands out most-commented news one item at a time from the shared MostCommentPop.instances cache.
 * It calls the recommendation request only when the cache is empty. A non-empty page replaces the
 * cache, while an empty or failed reply leaves it as it is. The head item is then removed and
 * returned, so successive calls drain the cache and null means nothing is available.
 */
package app.popup

import request.collectAll

import api.UserServiceHolder
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.BaseResponse

class MostCommentFetchCoroutine(
    private val news: News?
) {
    suspend fun fetch(): News? {
        try {
            if (MostCommentPop.instances.isEmpty()) {
                val result =
                    collectAll(
                        UserServiceHolder.instance,
                        MostCommentReportCoroutine(news)::report
                    )
                // The result is cast to a paged News response; a null response, data or list
                // counts as empty.
                val list = (result.response as BaseResponse<PageResponse<News>?>?)?.data?.list
                if (!list.isNullOrEmpty()) {
                    MostCommentPop.instances.clear()
                    MostCommentPop.instances.addAll(list)
                } else {
                    result.error?.message
                    (result.response as BaseResponse<*>?)?.message
                }
            }
        } catch (throwableNotUse: Throwable) {
            throwableNotUse.printStackTrace()
            return null
        }
        try {
            MostCommentPop.instances.apply {
                if (isNotEmpty()) {
                    firstOrNull()?.apply {
                        newsId
                        showTitle
                        commentList.toString()
                    }
                    try {
                        return removeAt(0)
                    } catch (noSuchElementExceptionNotUse: NoSuchElementException) {
                        noSuchElementExceptionNotUse.message
                    }
                } else {
                    return null
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return null
    }
}
