/*
 * Sends a subject search for one page and keyword through NewsApi.queryUgcSubject, with both
 * passed as string parameters.
 */
package app.post

import api.NewsApi

internal class SearchTagRequest(private val page: Int, private val keyword: String) {

    suspend operator fun invoke(api: NewsApi) = run {
        val params = hashMapOf<String, String>().also {
            it["page_no"] = page.toString()
            it["keyword"] = keyword
        }
        api.queryUgcSubject(params)
    }
}
