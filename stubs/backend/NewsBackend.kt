package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

/**
 * Stands in for the app's own backend (api/NewsApi.kt): a small HTTP server on this machine that
 * answers NewsApi's paths in the BaseResponse{code, data, message} envelope, over an in-memory store
 * filled from seed.json. Sign-in is a plain stand-in: /api/enter/init hands out a guest account.
 * Start: NewsBackend.start(port) (0 picks a free port), or run main with [port] [seed file].
 */
class NewsBackend(seed: File = File(DEFAULT_SEED)) {
    private val gson = Gson()
    private val news = LinkedHashMap<Long, JsonObject>()
    private val comments = ArrayList<JsonObject>()
    private var nextCommentId = 1L
    private var nextUserId = 1L
    private var server: HttpServer? = null

    init {
        JsonParser.parseString(seed.readText()).asJsonObject.getAsJsonArray("news").forEach {
            val item = it.asJsonObject
            news[item["news_id"].asLong] = item
        }
    }

    val port: Int get() = server!!.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun start(port: Int = 0): NewsBackend {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange -> exchange.use { answer(it) } }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
    }

    private fun answer(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().decodeToString()
        val request = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
        val envelope = synchronized(this) {
            try {
                ok(route(exchange.requestURI.path.trimEnd('/'), request))
            } catch (e: BackendError) {
                JsonObject().apply { addProperty("code", e.code); addProperty("message", e.message) }
            }
        }
        val bytes = gson.toJson(envelope).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun ok(data: JsonElement) = JsonObject().apply {
        addProperty("code", 0)
        add("data", data)
        addProperty("message", "ok")
    }

    private fun route(path: String, req: JsonObject): JsonElement = when (path) {
        "/api/enter/init" -> guestAccount()
        "/api/news/feed/forWorld" -> page(news.values.sortedByDescending { it["publish_time"].asLong }, req)
        "/api/news/v2/forWidget" -> page(news.values.sortedByDescending { it["publish_time"].asLong }, req)
        "/api/news/v3/newsInfo" -> JsonObject().apply { add("news", findNews(req)) }
        "/api/video/short/detail" -> JsonObject().apply { add("info", findNews(req)) }
        "/api/interact/comment" -> addComment(req)
        "/api/interact/commentList" -> {
            val newsId = findNews(req)["news_id"].asLong
            page(comments.filter { it["news_id"].asLong == newsId }.sortedByDescending { it["comment_id"].asLong }, req)
        }
        "/api/interact/deleteComment" -> deleteComment(req)
        else -> throw BackendError(404, "no such path: $path")
    }

    private fun guestAccount() = JsonObject().apply {
        val id = nextUserId++
        add("user", JsonObject().apply { addProperty("id", id); addProperty("name", "Guest $id") })
        addProperty("token", "guest-$id")
    }

    private fun longOf(req: JsonObject, key: String): Long =
        req[key]?.takeIf { it !is JsonNull }?.asString?.toLongOrNull() ?: throw BackendError(400, "$key is missing")

    private fun findNews(req: JsonObject): JsonObject {
        val id = longOf(req, "news_id")
        return news[id] ?: throw BackendError(404, "no news $id")
    }

    /** One page of items: token is the offset of the page, empty in the answer when none is left. */
    private fun page(items: List<JsonObject>, req: JsonObject): JsonObject {
        val from = req["token"]?.asString?.toIntOrNull() ?: 0
        val size = req["size"]?.asString?.toIntOrNull() ?: PAGE_SIZE
        val to = minOf(items.size, from + size)
        return JsonObject().apply {
            add("list", JsonArray().apply { items.subList(minOf(from, to), to).forEach { add(it) } })
            addProperty("token", if (to < items.size) to.toString() else "")
            addProperty("count", items.size)
        }
    }

    private fun addComment(req: JsonObject): JsonObject {
        val item = findNews(req)
        val content = req["content"]?.asString?.trim().orEmpty()
        if (content.isEmpty()) throw BackendError(400, "content is empty")
        val comment = JsonObject().apply {
            addProperty("comment_id", nextCommentId++)
            addProperty("news_id", item["news_id"].asLong)
            addProperty("content", content)
            addProperty("user_id", req["user_id"]?.asString?.toLongOrNull() ?: 0)
            addProperty("create_time", System.currentTimeMillis())
        }
        comments.add(comment)
        item.addProperty("comment_count", (item["comment_count"]?.asInt ?: 0) + 1)
        return JsonObject().apply { add("comment", comment) }
    }

    private fun deleteComment(req: JsonObject): JsonElement {
        val id = longOf(req, "comment_id")
        val comment = comments.firstOrNull { it["comment_id"].asLong == id } ?: throw BackendError(404, "no comment $id")
        comments.remove(comment)
        news[comment["news_id"].asLong]?.let { it.addProperty("comment_count", maxOf(0, it["comment_count"].asInt - 1)) }
        return JsonNull.INSTANCE
    }

    private class BackendError(val code: Int, override val message: String) : Exception(message)

    companion object {
        const val DEFAULT_SEED = "stubs/backend/seed.json"
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun main(args: Array<String>) {
            val backend = NewsBackend(File(args.getOrElse(1) { DEFAULT_SEED })).start(args.getOrNull(0)?.toInt() ?: 8080)
            println("News backend on ${backend.baseUrl}")
        }
    }
}
