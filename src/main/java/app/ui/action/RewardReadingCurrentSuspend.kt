package app.ui.action

import api.NewsApi

// Fetches the current reward reading activity from the API.
class RewardReadingCurrentSuspend : suspend (NewsApi) -> Any? {
    /**
     * Returns checkLastAward's result; failures reach the caller.
     */
    override suspend fun invoke(newsApi: NewsApi): Any? {
        return newsApi.checkLastAward()
    }
}
