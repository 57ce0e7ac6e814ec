package com.gallatra.android.novanews.network.req

import api.UserServiceHolder
import app.repository.db.DbNewsRepository
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Fetches one news item in full from the backend (a video through the short-video detail) and keeps
 * it in the database; the callback hears of it on a background thread.
 */
object NewsLoadService {

    fun interface DailyNewsCallback {
        fun onSuccess(news: News?)

        fun onFailed(code: Int, msg: String?) {}
    }

    fun getFullContentNews(newsId: Long, objType: Int, callback: DailyNewsCallback) {
        NewsCoroutineScopes.backgroundScope.launch {
            try {
                val api = UserServiceHolder.service
                val req = FullNewsReq(newsId)
                val (code, message, news) = if (objType == ObjTypeEnum.Video.type) {
                    api.getShortVideoDetail(req).first().let { Triple(it.code, it.message, it.data?.news) }
                } else {
                    api.getNewsInfo(req).first().let { Triple(it.code, it.message, it.data?.news) }
                }
                if (code != 0) return@launch callback.onFailed(code, message)
                news?.let { DbNewsRepository().insertUpdateNews(it) }
                callback.onSuccess(news)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                callback.onFailed(-1, e.message)
            }
        }
    }

    /** A news the reader reacted to with joy is collected for them; a failure leaves it as it was. */
    fun autoFavorActionThenCheckCollection(news: News) {
        NewsCoroutineScopes.backgroundScope.launch {
            try {
                UserServiceHolder.service.collectNews(CommonNewsIdReq(news.newsId, news.objType)).first()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Not collected: the reader can still collect it by hand.
            }
        }
    }
}
