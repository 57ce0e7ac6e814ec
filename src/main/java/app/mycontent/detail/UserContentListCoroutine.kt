/*
 * Fetches one page of a user's content list, stores each item through the news repository, and
 * posts the next page with the items to newsListLiveData.
 */
package app.mycontent.detail

import api.UserServiceHolder
import request.collectAll

suspend fun userContentListCoroutine(
    viewModel: MyContentPostViewModel,
    authorId: Long,
    page: Int,
) {
    val liveData = viewModel.newsListLiveData
    val params = HashMap<String, Any>().apply {
        // When authorId is 0 or below, user_id is left out of the request.
        if (authorId > 0) put("user_id", authorId)
        put("page_no", page.toString())
    }
    val (rsp, failHttp) = UserServiceHolder.instance.collectAll {
        it.getUserContentList(params)
    }
    // A failed call, a missing response, a non-zero code or null data all post (-1, empty list).
    if (failHttp != null || rsp == null) liveData.postValue(Pair(-1, emptyList()))
    else if (rsp.code == 0 && rsp.data != null) {
        val newsList = rsp.data!!.list
        newsList?.forEach {
            if (it.newsId == 0L) {
                // An item with newsId 0 takes its id from userContent, then from electionContent,
                // and stays 0 if neither has one.
                it.newsId = it.userContent?.newsId ?: it.electionContent?.newsId ?: 0L
            }
            viewModel.newsRepository.insertUpdateNews(it)
        }
        liveData.postValue(Pair(rsp.data!!.nextPage, newsList ?: emptyList()))
    } else {
        liveData.postValue(Pair(-1, emptyList()))
    }
}
