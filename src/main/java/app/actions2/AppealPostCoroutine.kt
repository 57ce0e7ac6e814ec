/*
 * Posts the appeal text to NewsApi.appealBlock as a map with a single "content" entry.
 */
package app.actions2

import api.NewsApi

suspend fun appealPost(it: NewsApi, content: String): Any? {
    return it.appealBlock(HashMap<String, String>().apply {
        put("content", content)
    })
}
