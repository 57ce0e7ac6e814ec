/*
 * Fetches news for one id and posts it to recommendNewsData.
 */
package app.home

class CheckDeepLinkCoroutine(private val vm: NewsViewModel, private val id: Long) {
    suspend fun run() {
        vm.recommendNewsData.postValue(vm.newsRepository.fetchNews(id))
    }
}
