package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.Calendar
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sqrt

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
    private val replies = ArrayList<JsonObject>()
    private val collections = LinkedHashSet<Long>()
    /** The notices a user deleted or muted: "user/notice id", "user/c comment id", "user/n news id". */
    private val hiddenNotices = HashSet<String>()
    private val followedMedia = LinkedHashSet<Int>()
    private val followedTags = LinkedHashMap<String, Long>()
    /** The reports of cities that a search did not find (city, state, postal code). */
    private val cityFeedback = ArrayList<JsonObject>()
    /** The election candidates the user follows, by id. */
    private val followedCandidates = LinkedHashSet<Long>()
    /** The short videos reported as failing to play, with the player's error. */
    private val playErrors = LinkedHashMap<Long, String>()
    /** The seconds each news was read or watched, as the app reports them. */
    val readingSeconds = LinkedHashMap<Long, Long>()
    /** The followed cities and the unfollowed ones (history), by service city id, with when. */
    private val followedCities = LinkedHashMap<String, Long>()
    private val cityHistory = LinkedHashMap<String, Long>()
    private val users = LinkedHashMap<Long, JsonObject>()
    private val thirdAccounts = HashMap<String, Long>()
    private var currentUser: JsonObject? = null
    /** The reader's VIP state: nothing is ever paid here, so it stays false unless a test sets it. */
    var vip = false
    /** Whether the backend refuses the reader's new photo (an error code): it never does unless a test sets it. */
    var refusePhoto = false
    private var nextCommentId = 1L
    private var nextReplyId = 1L
    private var nextUserId = 1L
    private var server: HttpServer? = null
    private val data: JsonObject = JsonParser.parseString(seed.readText()).asJsonObject
    private val loadedAt = System.currentTimeMillis()
    private val tasks = list("tasks").map { it.deepCopy() }
    private var points = 0L
    private var pointsTime = 0L
    private val exchanges = ArrayList<JsonObject>()
    private val pointsHistory = ArrayList<JsonObject>()
    val reports = ArrayList<JsonObject>()
    /** The news the reader marked as not interesting (the report menu). */
    val uninterested = HashSet<Long>()
    private val uploads = HashMap<String, ByteArray>()
    private val uploadTokens = HashSet<String>()
    private val shareCodes = HashMap<String, JsonObject>()
    private val subjects = LinkedHashMap<Long, String>()
    val appeals = ArrayList<JsonObject>()

    init {
        data.getAsJsonArray("news").forEach {
            val item = it.asJsonObject
            // A news of an earlier year on this day is a history news of that day
            item["years_ago"]?.let { years ->
                item.addProperty("publish_time", Calendar.getInstance().apply { add(Calendar.YEAR, -years.asInt) }.timeInMillis)
                item.add("day_time", item["publish_time"])
                item.addProperty("is_history", "1")
            }
            news[item["news_id"].asLong] = item
        }
    }

    private fun list(key: String): List<JsonObject> = data.getAsJsonArray(key)?.map { it.asJsonObject } ?: emptyList()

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

    /** The bytes a file upload (a PUT) left under [path], if any. */
    fun uploaded(path: String): ByteArray? = synchronized(this) { uploads[path] }

    /** The play error reported for the video [newsId], if any. */
    fun playError(newsId: Long): String? = synchronized(this) { playErrors[newsId] }

    private fun answer(exchange: HttpExchange) {
        if (exchange.requestMethod == "PUT") {
            val file = exchange.requestBody.readBytes()
            // Only with a token that /api/file/token handed out
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            val allowed = synchronized(this) { (token in uploadTokens).also { if (it) uploads[exchange.requestURI.path] = file } }
            exchange.sendResponseHeaders(if (allowed) 200 else 401, -1)
            return
        }
        val stored = synchronized(this) { uploads[exchange.requestURI.path] }
        if (exchange.requestMethod == "GET" && stored != null) {
            exchange.sendResponseHeaders(200, stored.size.toLong())
            exchange.responseBody.write(stored)
            return
        }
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
        "/api/user/thirdLogin" -> thirdLogin(req)
        // Deleting the account: the backend forgets the reader; the app then enters as a new guest
        "/api/user/logout" -> JsonNull.INSTANCE.also { signedIn()["id"]?.asLong?.let(users::remove); currentUser = null }
        "/api/news/feed/forWorld" -> page(newest(), req)
        "/api/news/v2/forWidget" -> page(newest(), req)
        "/api/news/v3/forUser" -> page(newest().filter { it["obj_type"].asInt != 1 }, req)
        "/api/news/v2/categoryNews" -> page(newest().filter { it["category_id"]?.asInt == intOf(req, "category_id") }, req)
        // The home's other feeds: international relations (the world category), the card news (the
        // news with pictures), the short videos, a subject's posts, a category's media
        "/api/news/feed/forInternational" -> page(newest().filter { it["category_id"]?.asInt == WORLD_CATEGORY }, req)
        "/api/customization/kr/cardNews" -> page(newest().filter { it["obj_type"].asInt == 0 }, req)
        "/api/video/short/feedList" -> page(newest().filter { it["obj_type"].asInt == 1 }, req)
        "/api/video/short/search" -> page(matching(req["keyword"]).filter { it["obj_type"].asInt == 1 }, req)
        "/api/ugc/queryBySubject" -> page(newest().filter { it["obj_type"].asInt == POST_TYPE && it["subject_id"]?.asLong == longOf(req, "subject_id") }, req)
        "/api/media/mediaInfoListByPage" -> page(medias().filter { media ->
            news.values.any { it["media_id"]?.asInt == media["media_id"].asInt && it["category_id"]?.asInt == intOf(req, "category_id") } }, req)
        "/api/news/followNews" -> page(newest().filter { it["media_id"]?.asInt in followedMedia }, req)
        "/api/user/follow" -> JsonObject().apply {
            followedMedia.add(intOf(req, "media_id") ?: throw BackendError(400, "media_id is missing"))
            addProperty("follow_count", followedMedia.size)
        }
        "/api/user/unFollow" -> JsonObject().apply { followedMedia.remove(intOf(req, "media_id")); addProperty("follow_count", followedMedia.size) }
        "/api/user/getFollowTagList" -> page(followedTags.entries.reversed().map { (tag, time) ->
            JsonObject().apply { addProperty("tag", tag); addProperty("follow_time", time) } }, req)
        "/api/user/followTag" -> JsonObject().apply { followTags(req) }
        // The day's top ten, then the entry to the hot news (news id 0: a tap opens the hot news page)
        "/api/news/daily/top" -> page(newest().sortedByDescending { it["like_count"]?.asInt ?: 0 }.take(10) + listOfNotNull(data["hot_news_entry"]?.asJsonObject), req)
        "/api/news/v2/localTop" -> page(cityNews(req["city_code"]?.asString).take(3), req)
        "/api/news/v3/localNews" -> page(cityNews(req["city_id"]?.asString), req)
        "/api/news/v2/cityNews" -> page(cityNews(req["city"]?.asString), req) // a followed city's page sends the city's id (or name)
        "/api/news/newestNews" -> {
            val before = req["timestamp"]?.asLong ?: 0
            page(newest().filter { before <= 0 || it["publish_time"].asLong <= before }, req)
        }
        "/api/video/short/recommend" -> page(newest().filter { it["obj_type"].asInt == 1 }, req)
        "/api/news/feed/recommend/forWeather" -> page(newest().filter { it["category_id"]?.asInt == WEATHER_CATEGORY }, req)
        "/api/customization/jp/earthquakeNews" -> page(newest().filter { it["tags"]?.asString?.contains("earthquake") == true }, req)
        "/api/news/v2/historyTodayNews" -> listAnswer("list", historyToday()).apply { addProperty("open_flag", 1); addProperty("is_today", 1) }
        "/api/news/v3/relatedArticles" -> listAnswer("list", related(req).filter { it["category_id"] == findNews(req)["category_id"] }.take(5))
        "/api/news/feed/recommend/forRelated" -> listAnswer("list", related(req).take(10))
        "/api/news/v2/realtimeNewsV2" -> listAnswer("keywords_list", trending(intOf(req, "take") ?: 10))
        // The search field's recommended words: the trending keywords that some news' title names
        "/api/news/search/recommend/words" -> listAnswer("list", trending(10).filter { it.has("news") }.map { it["keywords"] })
        // The news categories and the groups they are listed under
        "/api/news/mediaCategory" -> listAnswer("list", list("categories")).apply {
            add("top_category_list", JsonArray().apply { list("top_categories").forEach { add(it) } })
        }
        "/api/election/usa/schedule/check" -> listAnswer("list", schedules())
        "/api/election/usa/schedule/list" -> listAnswer("list", schedules())
        "/api/election/usa/people/list" -> listAnswer("list", list("candidates").map(::candidate))
        "/api/election/usa/people/h2h" -> candidateH2h()
        "/api/election/usa/people/detail" -> candidate(findCandidate(req))
        "/api/election/usa/people/follow" -> JsonObject().also { followedCandidates.add(findCandidate(req)["id"].asLong) }
        "/api/election/usa/people/unFollow" -> JsonObject().also { followedCandidates.remove(findCandidate(req)["id"].asLong) }
        "/api/election/usa/people/news" -> page(electionNews(req["people_id"]?.let { findCandidate(req)["name"].asString }), req)
        "/api/election/searchList" -> page(electionNews(null), req)
        "/api/election/usa/schedule/news" -> page(electionNews(null), req)
        "/api/interact/reply" -> addReply(req)
        "/api/interact/replyList" -> replyList(findComment(req), intOf(req, "page_no") ?: 1)
        "/api/interact/queryCommentInfo" -> commentInfo(req)
        "/api/interact/newsLike" -> likeNews(req)
        "/api/interact/commentLike" -> like(findComment(req), "comment_id", req)
        "/api/interact/replyLike" -> like(replies.firstOrNull { it["reply_id"].asLong == longOf(req, "reply_id") }
            ?: throw BackendError(404, "no reply"), "reply_id", req)
        "/api/user/collection" -> collect(req, true)
        "/api/user/unCollection" -> collect(req, false)
        // Whether the news is in the reader's favourites (is_favor 1)
        "/api/user/checkCollection" -> JsonObject().apply { addProperty("is_favor", if (findNews(req)["news_id"].asLong in collections) 1 else 0) }
        "/api/user/v3/collectionList" -> page(collections.reversed().mapNotNull { news[it] }.filter { (it["obj_type"].asInt == 1) == (intOf(req, "type") == 1) }, req)
        "/api/city/location" -> JsonObject().apply { add("city", nearestCity(doubleOf(req, "lat"), doubleOf(req, "lon"), NEAR_KM)) }
        "/api/city/search" -> page(searchCities(req), req)
        "/api/city/feedback" -> JsonObject().also { cityFeedback.add(req) }
        "/api/user/followCityV2" -> JsonObject().also { followCities(req) }
        "/api/user/followCityListV2" -> JsonObject().apply {
            add("list", followCityItems(followedCities))
            add("history_list", followCityItems(cityHistory))
        }
        "/api/user/updateCity" -> updateCity(req)
        "/api/safetyMap/querySafetyReportAndNews" -> safetyReport(req)
        // The news of a safety map event: the news that the place's reports of the category name
        "/api/safetyMap/citySafetyNewsList" -> page(eventNews(req), req)
        "/api/localization/jp/earthquakeList" -> page(earthquakes(), req)
        // A lottery's draws (lottery_type 0: every lottery's), the latest first
        "/api/localization/br/lotteryList" -> page(list("lotteries").filter { intOf(req, "lottery_type") in listOf(null, 0, it["lottery_type"].asInt) }
            .sortedByDescending { it["draw_date"].asString }, req)
        // The special topics, and a topic's news: the news that name one of its tags (or the tag asked for)
        "/api/news/v2/getSpecialList" -> listAnswer("list", list("special_topics"))
        "/api/news/v2/getSpecialNews" -> {
            val topic = list("special_topics").firstOrNull { it["special_id"].asLong == longOf(req, "special_id") } ?: throw BackendError(404, "no topic ${req["special_id"]}")
            val tags = req["tag"]?.asString?.let { listOf(it) } ?: topic.getAsJsonArray("tag_list").map { it.asJsonObject["name"].asString }
            page(tags.flatMap { matching(JsonPrimitive(it)) }.distinct().sortedByDescending { it["publish_time"].asLong }, req)
        }
        "/api/localization/us/missingPersonDetail" -> person(req, wanted = false)
        "/api/localization/us/wantedWarrantDetail" -> person(req, wanted = true)
        "/api/localization/us/missingPersonList" -> page(list("persons").filter { !it["wanted"].asBoolean }.sortedByDescending { it["publish_time"].asLong }, req)
        "/api/localization/us/wantedWarrantList" -> page(list("persons").filter { it["wanted"].asBoolean }.sortedByDescending { it["publish_time"].asLong }, req)
        "/api/localization/us/missingChildrenList" -> page(list("children").sortedByDescending { it["publish_time"].asLong }, req)
        "/api/localization/us/missingChildrenDetail" -> JsonObject().apply {
            add("info", list("children").firstOrNull { it["id"].asString == req["id"]?.asString } ?: throw BackendError(404, "no child ${req["id"]}"))
        }
        "/api/localization/jp/earthquakeDetail" -> JsonObject().apply {
            val id = req["id"]?.asString
            add("info", earthquakes().firstOrNull { it["id"].asString == id } ?: throw BackendError(404, "no earthquake $id"))
            add("latest_info", earthquakes().first())
        }
        "/api/weather/v2/detail" -> weatherDetail(req)
        "/api/weather/bgImgList" -> listAnswer("list", list("backgrounds"))
        "/api/news/v3/newsInfo" -> JsonObject().apply { add("news", findNews(req)) }
        "/api/video/short/detail" -> JsonObject().apply { add("info", findNews(req)) }
        "/api/news/v2/readingReports" -> JsonObject().also {
            val id = findNews(req)["news_id"].asLong
            readingSeconds[id] = (readingSeconds[id] ?: 0) + longOf(req, "duration")
        }
        "/api/video/short/playError" -> JsonObject().also { playErrors[findNews(req)["news_id"].asLong] = req["error_code"]?.asString.orEmpty() }
        "/api/interact/comment" -> addComment(req)
        "/api/interact/commentList" -> {
            val newsId = findNews(req)["news_id"].asLong
            page(comments.filter { it["news_id"].asLong == newsId }.sortedByDescending { it["comment_id"].asLong }.map { asSeen(it) }, req)
        }
        "/api/interact/deleteComment" -> deleteComment(req)
        "/api/interact/report" -> reportInteraction(req)
        "/api/pay/queryPayGoods" -> listAnswer("list", list("pay_goods"))
        "/api/pay/getUserPower" -> JsonObject().apply { add("user_power", JsonObject().apply { addProperty("is_vip", vip) }) }
        // Orders are checked with the store, which sells nothing here: no order is ever found
        "/api/pay/verifyOrder", "/api/pay/recoveryOrder" -> throw BackendError(404, "no such order")
        "/api/interact/userContentList" -> page(newest().filter { it["user_content"]?.asJsonObject?.get("user_id")?.asLong == userIdOf(req) },
            req.deepCopy().apply { add("page", req["page_no"] ?: JsonPrimitive(1)) })
        "/api/interact/userReactionList" -> page(comments.filter { it["user_id"].asLong == userIdOf(req) }.reversed().map { comment ->
            JsonObject().apply {
                addProperty("news_id", comment["comment_id"].asLong)
                addProperty("comment_id", comment["comment_id"].asLong)
                addProperty("user_id", comment["user_id"].asLong)
                addProperty("content", comment["content"].asString)
                addProperty("publish_time", comment["create_time"].asLong)
                news[comment["news_id"].asLong]?.let { addProperty("quote_type", it["obj_type"].asInt); add("quote", it) }
            }
        }, req)
        "/api/ugc/postContent" -> JsonObject().apply { add("content_info", postContent(req)) }
        "/api/user/report" -> JsonObject().apply { reports.add(req) }
        // A reader's report on a media (type 2 its avatar, 3 its name), kept with the reports
        "/api/media/report" -> JsonObject().apply { reports.add(req) }
        // A reader's report on a news' AI summary (type 1 reads badly, 2 does not match), kept with the reports
        "/api/news/aiFeedback" -> JsonNull.INSTANCE.also { findNews(req); reports.add(req) }
        // A reader's own words on why a news is unwanted (the news menu's custom report), kept with the reports
        "/api/news/feedback" -> JsonNull.INSTANCE.also { findNews(req); reports.add(req) }
        // The report menu's rows: a news the reader is not interested in leaves the reader's feeds; a fake news, a
        // post's or an election post's report is kept with the reports
        "/api/news/uninterested" -> JsonNull.INSTANCE.also { uninterested.add(findNews(req)["news_id"].asLong) }
        "/api/news/reportUntruth", "/api/ugc/content/feedback", "/api/election/usa/content/feedback" ->
            JsonNull.INSTANCE.also { findNews(req); reports.add(req) }
        "/api/user/updateUserInfo" -> signedIn().apply {
            req["nickname"]?.asString?.let { name ->
                if (name.isBlank() || name.length > 30) throw BackendError(-5014, "nickname is not allowed")
                addProperty("name", name)
            }
            req["app_lang"]?.let { add("app_language", it) }
            req["interact_info_for_self"]?.let { addProperty("interact_info_for_self", it.asString.toIntOrNull() ?: 0) }
        }
        // A news' share link: its parameters go in the link (args, Base64 of their JSON) and are kept under a short code
        "/api/news/getShortShareUrl" -> JsonObject().apply {
            val item = findNews(req)
            val param = JsonObject().apply { addProperty("news_id", item["news_id"].asString); addProperty("obj_type", item["obj_type"].asString); add("channel", req["channel"]) }
            val code = "s" + (shareCodes.size + 1)
            shareCodes[code] = param
            val args = java.util.Base64.getEncoder().encodeToString(param.toString().toByteArray())
            addProperty("share_url", "https://www.share-links.example/share/2010033?args=" + java.net.URLEncoder.encode(args, "UTF-8") + "&code=$code")
        }
        "/api/news/getShareInfoByCode" -> JsonObject().apply {
            add("param", shareCodes[req["code"]?.asString] ?: throw BackendError(404, "no share code"))
        }
        // No newer version of the app is published on this server
        "/api/sys/checkVersion" -> JsonObject().apply { addProperty("update", 0) }
        // The signed-in user's info as the splash reloads it (the election pages are on in the US)
        "/api/user/info" -> JsonObject().apply {
            val user = signedIn()
            add("user", user)
            addProperty("election_flag", if (user["last_country"]?.asString == "US") "1" else "0")
        }
        // An upload token, and for each file (by its content key) whether it is stored already and its path
        "/api/file/token" -> JsonObject().apply {
            val token = "upload-" + java.util.UUID.randomUUID()
            uploadTokens.add(token)
            addProperty("token", token)
            add("list", JsonArray().apply {
                (req.getAsJsonArray("list") ?: throw BackendError(400, "list is missing")).forEach { item ->
                    val key = item.asJsonObject["file_key"].asString
                    val ext = item.asJsonObject["name"]?.asString?.substringAfterLast('.', "")?.let { if (it.isEmpty()) "" else ".$it" }.orEmpty()
                    val path = "files/${signedIn()["id"].asLong}/$key$ext"
                    add(JsonObject().apply {
                        addProperty("file_key", key)
                        addProperty("exist", if (uploads.containsKey("/$path")) 1 else 0)
                        addProperty("path", path)
                    })
                }
            })
        }
        "/api/user/updateUserPhoto" -> if (refusePhoto) throw BackendError(400, "photo refused") else JsonObject().apply { add("user", signedIn().apply { req["photo"]?.let { add("photo", it) } }) }
        "/api/user/fcmToken" -> JsonNull.INSTANCE.also { signedIn().add("fcm_token", req["token"]) }
        // The push worker's daily app config, push strategies (push configs) and ad rules, from the seed
        "/api/sys/queryConfig" -> JsonObject().apply { add("app_config", data["app_config"] ?: throw BackendError(404, "no app config")) }
        "/api/user/getPushStrategyList" -> listAnswer("list", list("push_strategies"))
        // Each ad rule by country, as the app reads it: "US:30;JP:20;default:30"
        "/api/sys/newParamConfig" -> JsonObject().apply { add("config", JsonObject().apply {
            (data["ad_config"]?.asJsonObject ?: throw BackendError(404, "no ad config")).entrySet().forEach { (rule, byCountry) ->
                addProperty(rule, byCountry.asJsonObject.entrySet().joinToString(";") { "${it.key}:${it.value.asString}" })
            }
        }) }
        "/api/user/updateNoticeConf", "/api/interact/noticeConf" -> signedIn().apply { req.entrySet().forEach { (key, value) -> add(key, value) } }
        // The signed-in user's notices (type 1: comments on the user's posts; else: replies to the user's comments)
        "/api/interact/queryRemind" -> notices(intOf(req, "type") ?: 0, req["sequence"]?.asLong ?: 0)
        "/api/interact/checkRemind" -> noticeItems(intOf(req, "type") ?: 0).map { it.second }.let { ids ->
            val seq = req["sequence"]?.asLong ?: 0
            JsonObject().apply {
                addProperty("count", ids.count { it > seq })
                addProperty("seq", maxOf(seq, ids.maxOrNull() ?: 0))
            }
        }
        // A notice deleted, or the notices of a comment (or of a news) muted ("notice_flag" 0) or heard again (1)
        "/api/interact/deleteRemind" -> JsonObject().also { hiddenNotices.add("${signedIn()["id"].asLong}/" + (req["remind_id"]?.asString ?: throw BackendError(400, "remind_id is missing"))) }
        "/api/interact/setCommentRemind", "/api/interact/setContentRemind" -> JsonObject().also {
            val key = "${signedIn()["id"].asLong}/" + (req["comment_id"]?.let { "c${it.asString}" } ?: "n${req["news_id"]?.asString ?: throw BackendError(400, "news_id is missing")}")
            if (req["notice_flag"]?.asString == "1") hiddenNotices.remove(key) else hiddenNotices.add(key)
        }
        "/api/task/taskList" -> listAnswer("list", tasks)
        "/api/task/userPoints" -> pointsAnswer(0)
        "/api/task/completeTask" -> pointsAnswer(completeTask(intOf(req, "task_id"), req["done"]?.asBoolean ?: true))
        "/api/task/completeTaskList" -> pointsAnswer((req.getAsJsonArray("task_ids") ?: JsonArray()).map { it.asInt }
            .filter { id -> tasks.none { it["id"].asInt == id && it["status"]?.asInt == 1 } }.sumOf { completeTask(it, true) })
        "/api/task/pointsGoodsList" -> page(list("points_goods"), req)
        "/api/task/currencyInfo" -> JsonObject().apply { add("currency_info", data["currency_info"]) }
        "/api/task/pointsGoodsExchange" -> exchange(req)
        "/api/task/pointsGoodsExchangeHistory" -> page(exchanges.reversed(), req)
        "/api/task/pointsList" -> page(pointsHistory.reversed(), req)
        "/api/news/v2/searchNewsInfo" -> page(matching(req["keyword"]).filter { it["obj_type"].asInt != POST_TYPE }, req)
        "/api/ugc/searchContent" -> page(matching(req["keyword"]).filter { it["obj_type"].asInt == POST_TYPE }, req)
        "/api/news/searchMediaInfo" -> {
            val key = req["key_word"]?.asString.orEmpty()
            page(medias().filter { key.isNotEmpty() && it["name"].asString.contains(key, ignoreCase = true) }, req)
        }
        "/api/media/info" -> JsonObject().apply {
            add("media_info", medias().firstOrNull { it["media_id"].asInt == intOf(req, "media_id") } ?: throw BackendError(404, "no media"))
        }
        // A media's items; type 1 asks for its videos only
        "/api/media/feedList" -> page(newest().filter { it["media_id"]?.asInt == intOf(req, "media_id") && (intOf(req, "type") != 1 || it["obj_type"].asInt == 1) }, req)
        "/api/news/v3/relatedNews" -> page(related(req), req)
        "/api/news/v2/getHotNews" -> {
            val first = req["news_id"]?.asString?.toLongOrNull()
            listAnswer("list", newest().sortedByDescending { (it["like_count"]?.asInt ?: 0) + (it["comment_count"]?.asInt ?: 0) }
                .sortedBy { if (it["news_id"].asLong == first) 0 else 1 })
        }
        // A place's safety report as querySafetyReportAndNews counts it (report_type 2: 30 days), with the place it names
        "/api/safetyMap/queryCityReport" -> safetyReport(req.deepCopy().apply {
            add("type", req["report_type"]); add("iso", req["country"]); add("state", req["admin_name"])
        }).apply {
            remove("for_city")
            listOf("country", "admin_name", "city_name").forEach { add(it, req[it]) }
            addProperty("postal_code", list("cities").firstOrNull { it["service_city_id"].asString == req["city_id"]?.asString }
                ?.get("postal_code")?.asString.orEmpty())
        }
        // The signed-in user's daily sign-in: a day's points follow the seed's cycle along a streak of days, which a missed
        // day restarts; signing in pays them, once a day (signing in again that day answers the day's state, adding nothing)
        "/api/task/signInConfig", "/api/task/signInComplete" -> signedIn().let { user ->
            val today = java.time.LocalDate.now().toEpochDay()
            val last = user["sign_in_day"]?.asLong ?: Long.MIN_VALUE
            var streak = if (last >= today - 1) user["sign_in_days"].asInt else 0
            val cycle = data.getAsJsonArray("sign_in_points")
            var added = 0L
            if (path.endsWith("Complete") && last != today) {
                added = addPoints(cycle[streak % cycle.size()].asLong, "Sign in")
                user.addProperty("sign_in_day", today)
                user.addProperty("sign_in_days", ++streak)
            }
            val done = user["sign_in_day"]?.asLong == today
            pointsAnswer(added).apply {
                add("user_status", JsonObject().apply { addProperty("is_today_done", if (done) 1 else 0) })
                addProperty("today_points", cycle[(if (done) streak - 1 else streak) % cycle.size()].asInt)
            }
        }
        // The reading events, the latest first (an event's end and time left follow from the seed's days), the running
        // one, and an event's ranking (activity_id 0: the running or latest one): its readers by read count, the first
        // award_num places awarded, and the signed-in user's own place among them
        "/api/activity/queryActivityList" -> JsonObject().apply { add("activity_list", JsonArray().apply { readingActivities().forEach { add(it) } }) }
        "/api/activity/getCurlActivity" -> JsonObject().apply {
            add("activity_info", readingActivities().firstOrNull { it["remaining_time"].asLong > 0 } ?: JsonNull.INSTANCE)
        }
        // The latest event, ended or not
        "/api/activity/getLastActivity" -> JsonObject().apply { add("activity_info", readingActivities().firstOrNull() ?: JsonNull.INSTANCE) }
        "/api/activity/queryRankList" -> readingRanking(longOf(req, "activity_id"))
        // A news read in a running event counts toward the signed-in user's reads in it, once a news (kept on the user by event)
        "/api/activity/readingReports" -> JsonObject().also {
            val id = longOf(req, "activity_id")
            val event = readingActivity(id)
            if (event["remaining_time"].asLong == 0L) throw BackendError(400, "event $id has ended")
            val newsId = findNews(req)["news_id"]
            val user = signedIn()
            val read = user.getAsJsonObject("read_news") ?: JsonObject().also { user.add("read_news", it) }
            val ids = read.getAsJsonArray(id.toString()) ?: JsonArray().also { read.add(id.toString(), it) }
            if (newsId !in ids) ids.add(newsId)
        }
        // An event's share link, for a channel; an unknown event is an error
        "/api/activity/getShortShareUrl" -> JsonObject().apply {
            val id = longOf(req, "activity_id")
            readingActivity(id)
            // The link has a news share link's form (args, Base64 of their JSON, and a short code); its type tells the app an event's
            val param = JsonObject().apply { addProperty("type", "activity"); addProperty("activity_id", id); add("channel", req["channel"]) }
            val code = "s" + (shareCodes.size + 1)
            shareCodes[code] = param
            val args = java.util.Base64.getEncoder().encodeToString(param.toString().toByteArray())
            addProperty("share_url", "https://www.share-links.example/share/2010033?args=" + java.net.URLEncoder.encode(args, "UTF-8") + "&code=$code")
        }
        // The signed-in user's awards: a place up to award_num in an ended event; each claimed once (kept on the user)
        "/api/activity/exchangeList" -> JsonObject().apply { add("exchange_list", JsonArray().apply { readingAwards().forEach { add(it) } }) }
        "/api/activity/exchangeApply" -> {
            val id = longOf(req, "activity_id")
            readingAwards().firstOrNull { it["activity_id"].asLong == id } ?: throw BackendError(404, "no award of event $id")
            val claimed = signedIn().getAsJsonArray("claimed_awards") ?: JsonArray().also { signedIn().add("claimed_awards", it) }
            if (claimed.any { it.asLong == id }) throw BackendError(400, "claimed already")
            claimed.add(id)
            JsonObject().apply { addProperty("status", 1) }
        }
        // The signed-in user's notification interests: the category groups, their categories, and the ids
        // of the categories the user gets no notices of (kept on the user)
        "/api/user/v3/pushByCategory/get" -> JsonObject().apply {
            add("top_category_list", JsonArray().apply { list("top_categories").forEach { add(it) } })
            add("category_list", JsonArray().apply { list("categories").forEach { add(it) } })
            add("close_category_ids", signedIn()["close_category_ids"] ?: JsonArray())
        }
        "/api/user/v3/pushByCategory/update" -> JsonObject().apply {
            val closed = req.getAsJsonArray("close_category_ids") ?: throw BackendError(400, "close_category_ids is missing")
            signedIn().add("close_category_ids", closed.deepCopy())
            add("close_category_ids", closed)
        }
        // The me pages: what the signed-in user commented on and liked (short_video 1: the videos), their
        // chosen news categories, their ban appeal, and the post subjects (a word not known yet becomes one)
        "/api/interact/userCommentList" -> servedPage(comments.filter { it["user_id"].asLong == userIdOf(req) }.reversed().mapNotNull { comment ->
            news[comment["news_id"].asLong]?.takeIf { (it["obj_type"].asInt == 1) == (intOf(req, "short_video") == 1) }?.let { item ->
                userContent(item).apply { addProperty("comment_id", comment["comment_id"].asLong); addProperty("content", comment["content"].asString) }
            }
        }, req)
        "/api/interact/userLikeList" -> servedPage(newest().filter { (it["is_liked"]?.asInt ?: 0) != 0 && (it["obj_type"].asInt == 1) == (intOf(req, "short_video") == 1) }
            .map { userContent(it) }, req)
        // The reader's categories: each an id, or a category with its id and name
        "/api/user/updatePreference" -> JsonObject().apply {
            val ids = JsonArray().apply { (req.getAsJsonArray("list") ?: throw BackendError(400, "list is missing")).forEach { add(if (it.isJsonObject) it.asJsonObject["id"] else it) } }
            add("user", signedIn().apply { add("preference_categories", ids) })
        }
        "/api/user/blackAppeal" -> JsonObject().apply {
            val content = req["content"]?.asString?.trim().orEmpty()
            if (content.isEmpty()) throw BackendError(400, "content is empty")
            appeals.add(req.deepCopy().apply { addProperty("user_id", signedIn()["id"].asLong) })
            addProperty("appeal_count", appeals.size)
        }
        // The reader's blocked users and sources: no request of the app sends a block (its blocks stay on the device, NewsFilter), so none is kept
        "/api/user/queryBlackUserList", "/api/media/queryBlackMediaList" -> page(emptyList(), req)
        // The post feed: the posts of the reader's country (a post of no known city, or a reader of no country, is everyone's)
        "/api/ugc/queryByCountry" -> signedIn()["last_country"]?.asString.orEmpty().let { iso ->
            page(newest().filter { it["obj_type"].asInt == POST_TYPE && (iso.isEmpty() || postCountry(it).let { country -> country == null || country == iso }) }, req)
        }
        "/api/ugc/subject/recommended" -> page(subjects.entries.reversed().map { subjectOf(it.key, it.value) }, req)
        "/api/ugc/querySubject" -> {
            val word = req["keyword"]?.asString?.trim().orEmpty()
            if (word.isNotEmpty() && subjects.values.none { it.equals(word, ignoreCase = true) }) subjects[subjects.size + 1L] = word
            page(subjects.filter { it.value.contains(word, ignoreCase = true) }.map { subjectOf(it.key, it.value) }, req)
        }
        else -> throw BackendError(404, "no such path: $path")
    }

    /** The news whose title or content has the word (none for an empty word), newest first. */
    private fun matching(word: JsonElement?): List<JsonObject> {
        val key = word?.takeIf { it !is JsonNull }?.asString.orEmpty()
        if (key.isEmpty()) return emptyList()
        return newest().filter { item -> listOf("title", "content").any { item[it]?.asString?.contains(key, ignoreCase = true) == true } }
    }

    /** The news sources, as the news name them, with the reader's follow state. */
    private fun medias() = newest().filter { (it["media_id"]?.asInt ?: 0) != 0 }.distinctBy { it["media_id"].asInt }.map {
        JsonObject().apply {
            addProperty("media_id", it["media_id"].asInt)
            addProperty("name", it["media_name"]?.asString.orEmpty())
            addProperty("follow_status", if (it["media_id"].asInt in followedMedia) 1 else 0)
        }
    }

    private fun guestAccount() = JsonObject().apply {
        val id = nextUserId++
        val user = JsonObject().apply { addProperty("id", id); addProperty("name", "Guest $id"); addProperty("app_language", "en"); noticesOn() }
        users[id] = user
        currentUser = user
        add("user", user)
        addProperty("token", "guest-$id")
    }

    /**
     * Signs in with a third-party account (account_type, third_token): the same account and token
     * give the same user each time; the user is not VIP. Sign-in services are not rebuilt: the token
     * itself names the account.
     */
    private fun thirdLogin(req: JsonObject) = JsonObject().apply {
        val type = intOf(req, "account_type") ?: throw BackendError(400, "account_type is missing")
        val token = req["third_token"]?.takeIf { it !is JsonNull }?.asString?.takeIf { it.isNotEmpty() }
            ?: throw BackendError(400, "third_token is missing")
        val id = thirdAccounts.getOrPut("$type:$token") {
            nextUserId++.also { users[it] = JsonObject().apply { addProperty("id", it); addProperty("name", "User $it"); noticesOn() } }
        }
        currentUser = users[id]
        add("user", currentUser)
        addProperty("token", "user-$id")
        add("user_power", JsonObject().apply { addProperty("is_vip", false) })
    }

    /** A new account's notice switches, as the app's settings read and write them: all on. */
    private fun JsonObject.noticesOn() = listOf("hot_news", "daily_paper", "morning_paper", "evening_paper", "weather", "bad_weather",
        "country_news", "safe_map", "history_news", "edit_news", "program_news", "google_trend", "comment", "reply", "refer", "like",
        "like_content", "sign_in").forEach { addProperty(it + "_notice", 1) }

    private fun newest() = news.values.filter { it["news_id"].asLong !in uninterested }.sortedByDescending { it["publish_time"].asLong }

    private fun listAnswer(key: String, items: List<JsonElement>) = JsonObject().apply {
        add(key, JsonArray().apply { items.forEach { add(it) } })
    }

    private fun intOf(req: JsonObject, key: String): Int? = req[key]?.takeIf { it !is JsonNull }?.asString?.toIntOrNull()

    private fun doubleOf(req: JsonObject, key: String): Double =
        req[key]?.takeIf { it !is JsonNull }?.asString?.toDoubleOrNull() ?: throw BackendError(400, "$key is missing")

    private fun cityNews(cityId: String?): List<JsonObject> {
        val name = list("cities").firstOrNull { it["service_city_id"].asString == cityId }?.get("city_name")?.asString ?: cityId
        return newest().filter { it["city_name"]?.asString == name }
    }

    /** News of this day (month and day) in earlier years. */
    private fun historyToday(): List<JsonObject> {
        val today = Calendar.getInstance()
        return newest().filter {
            val day = Calendar.getInstance().apply { timeInMillis = it["publish_time"].asLong }
            day.get(Calendar.YEAR) < today.get(Calendar.YEAR) && day.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                day.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)
        }
    }

    /** The other news, those of the same category first. */
    private fun related(req: JsonObject): List<JsonObject> {
        val item = findNews(req)
        return newest().filter { it !== item }.sortedBy { if (it["category_id"] == item["category_id"]) 0 else 1 }
    }

    /** Trending keywords, each with the newest news whose title names it. */
    private fun trending(take: Int) = list("trending").take(take).map { keyword ->
        keyword.deepCopy().apply {
            newest().firstOrNull { it["title"].asString.contains(keyword["keywords"].asString, ignoreCase = true) }?.let { add("news", it) }
        }
    }

    /** The election calendar's events that have not ended, their times in seconds. */
    private fun schedules(): List<JsonObject> {
        val dayStart = loadedAt / DAY_MS * DAY_MS / 1000
        return list("election_schedules").map {
            val start = dayStart + it["start_in_days"].asLong * 86_400
            JsonObject().apply {
                addProperty("id", it["id"].asInt)
                addProperty("status", 0)
                addProperty("specialId", it["special_id"].asInt)
                addProperty("title", it["title"].asString)
                addProperty("desc", it["desc"].asString)
                addProperty("start_time", start)
                addProperty("end_time", start + it["days"].asLong * 86_400 - 1)
                addProperty("has_news", 0)
            }
        }.filter { it["end_time"].asLong * 1000 >= System.currentTimeMillis() }
    }

    private fun findComment(req: JsonObject): JsonObject {
        val id = longOf(req, "comment_id")
        return comments.firstOrNull { it["comment_id"].asLong == id } ?: throw BackendError(404, "no comment $id")
    }

    /** A reply to a comment, or (refer_id) to one of its replies, whose author it then names. */
    private fun addReply(req: JsonObject): JsonObject {
        val comment = findComment(req)
        val content = req["content"]?.asString?.trim().orEmpty()
        if (content.isEmpty()) throw BackendError(400, "content is empty")
        val referId = req["refer_id"]?.asString?.toLongOrNull() ?: 0
        val refer = replies.firstOrNull { it["reply_id"].asLong == referId }
        val user = currentUser
        val reply = JsonObject().apply {
            addProperty("reply_id", nextReplyId++)
            addProperty("news_id", comment["news_id"].asLong)
            addProperty("comment_id", comment["comment_id"].asLong)
            addProperty("refer_id", refer?.get("reply_id")?.asLong ?: 0)
            addProperty("refer_user_name", refer?.get("user_name")?.asString ?: "")
            addProperty("refer_user_id", refer?.get("user_id")?.asLong ?: 0)
            addProperty("refer_content", refer?.get("content")?.asString ?: "")
            addProperty("content", content)
            addProperty("user_id", user?.get("id")?.asLong ?: 0)
            addProperty("user_name", user?.get("name")?.asString ?: "")
            addProperty("like_count", 0)
            addProperty("like", 0)
            addProperty("show_location", intOf(req, "show_location") ?: 0)
            addProperty("create_time", System.currentTimeMillis())
        }
        replies.add(reply)
        comment.addProperty("reply_count", (comment["reply_count"]?.asInt ?: 0) + 1)
        return JsonObject().apply { add("reply", asSeen(reply)); addProperty("black_type", 0) }
    }

    /** A comment or reply as the signed-in reader sees it: is_self 1 on their own. */
    private fun asSeen(item: JsonObject) = item.deepCopy().apply { addProperty("is_self", if (item["user_id"]?.asLong == signedIn()["id"].asLong) 1 else 0) }

    /** A comment with one page (from 1) of its replies, oldest first; next_page_no is 0 after the last. */
    private fun replyList(comment: JsonObject, pageNo: Int): JsonObject {
        val all = replies.filter { it["comment_id"] == comment["comment_id"] }
        val from = (maxOf(pageNo, 1) - 1) * PAGE_SIZE
        val to = minOf(all.size, from + PAGE_SIZE)
        return listAnswer("list", all.subList(minOf(from, to), to).map { asSeen(it) }).apply {
            add("comment", asSeen(comment))
            addProperty("next_page_no", if (to < all.size) maxOf(pageNo, 1) + 1 else 0)
        }
    }

    /**
     * A page of the user's notices of [type], newest first, older than [sequence] (a notice id; 0 for
     * the newest page): what others wrote under the user's posts (type 1) or comments (any other).
     */
    private fun notices(type: Int, sequence: Long): JsonObject {
        val all = noticeItems(type)
        val rest = if (sequence > 0) all.filter { it.second < sequence } else all
        val rows = rest.take(PAGE_SIZE)
        return JsonObject().apply {
            add("list", JsonArray().apply {
                rows.forEach { (item, id) ->
                    add(JsonObject().apply {
                        addProperty("id", id)
                        add("news_id", item["news_id"])
                        add("comment_id", item["comment_id"])
                        addProperty("reply_id", item["reply_id"]?.asLong ?: 0)
                        addProperty("news_title", news[item["news_id"].asLong]?.get("title")?.asString ?: "")
                        addProperty("obj_type", news[item["news_id"].asLong]?.get("obj_type")?.asInt ?: 0)
                        addProperty("from_user_name", item["user_name"]?.asString ?: "")
                        // The kind of interaction, as the app names it (PushNotifyTask's interactive types): 1 a reply to a comment, 4 a comment on a post
                        addProperty("type", if (type == 1) 4 else 1)
                        addProperty("create_time", item["create_time"].asLong)
                    })
                }
            })
            addProperty("max_sequence", all.firstOrNull()?.second ?: 0)
            addProperty("next_sequence", if (rest.size > rows.size) rows.last().second else 0)
        }
    }

    /** The user's notices of [type] with their ids, newest first. */
    private fun noticeItems(type: Int): List<Pair<JsonObject, Long>> {
        val me = signedIn()["id"].asLong
        return if (type == 1) {
            comments.filter { c -> c["user_id"].asLong != me && news[c["news_id"].asLong]?.get("user_content")?.asJsonObject?.get("user_id")?.asLong == me }
                .map { it to it["comment_id"].asLong }
        } else {
            replies.filter { r -> r["user_id"].asLong != me && comments.any { it["comment_id"] == r["comment_id"] && it["user_id"].asLong == me } }
                .map { it to it["reply_id"].asLong }
        }.filterNot { (item, id) -> listOf("$id", "c${item["comment_id"].asLong}", "n${item["news_id"].asLong}").any { "$me/$it" in hiddenNotices } }
            .sortedByDescending { it.second }
    }

    /** The comment a notice is about, with the reply it names first when there is one. */
    private fun commentInfo(req: JsonObject): JsonObject {
        val answer = replyList(findComment(req), 1)
        val replyId = req["reply_id"]?.asString?.toLongOrNull() ?: 0
        replies.firstOrNull { it["reply_id"].asLong == replyId }?.let { reply ->
            val rest = answer.getAsJsonArray("list").filter { it.asJsonObject["reply_id"] != reply["reply_id"] }
            answer.add("list", JsonArray().apply { add(asSeen(reply)); rest.forEach { add(it) } })
        }
        return answer
    }

    /** cancel "0" likes, "1" takes the like back; a second like or cancel changes nothing. */
    private fun like(item: JsonObject, idKey: String, req: JsonObject): JsonObject {
        val liked = item["like"]?.asInt == 1
        val wantLiked = intOf(req, "cancel") == 0
        if (liked != wantLiked) {
            item.addProperty("like", if (wantLiked) 1 else 0)
            item.addProperty("like_count", maxOf(0, (item["like_count"]?.asInt ?: 0) + if (wantLiked) 1 else -1))
        }
        return item
    }

    /** A reaction (op_type) to a news; one per news, so changing it keeps the count. */
    private fun likeNews(req: JsonObject): JsonObject {
        val item = findNews(req)
        val had = (item["is_liked"]?.asInt ?: 0) != 0
        if (intOf(req, "cancel") == 0) {
            item.addProperty("is_liked", intOf(req, "op_type") ?: 1)
            if (!had) item.addProperty("like_count", (item["like_count"]?.asInt ?: 0) + 1)
        } else if (had) {
            item.addProperty("is_liked", 0)
            item.addProperty("like_count", maxOf(0, (item["like_count"]?.asInt ?: 0) - 1))
        }
        return favorCount()
    }

    private fun favorCount() = JsonObject().apply { addProperty("favor_count", collections.size) }

    private fun collect(req: JsonObject, add: Boolean): JsonObject {
        val item = findNews(req)
        val id = item["news_id"].asLong
        val changed = if (add) collections.add(id) else collections.remove(id)
        if (changed) item.addProperty("collection_count", maxOf(0, (item["collection_count"]?.asInt ?: 0) + if (add) 1 else -1))
        item.addProperty("is_collection", if (add) 1 else 0)
        currentUser?.addProperty("favor_count", collections.size)
        return favorCount()
    }

    /** The seed cities of the country asked for whose city, state or admin code holds the keyword (any case). */
    private fun searchCities(req: JsonObject): List<JsonObject> {
        val keyword = req["keyword"]?.asString?.trim()?.lowercase().orEmpty()
        if (keyword.isEmpty()) throw BackendError(400, "keyword is missing")
        val country = req["country"]?.asString.orEmpty()
        return list("cities").filter { city ->
            (country.isEmpty() || city["iso"].asString == country) &&
                listOf("city_name", "state_name", "city_name_ascii", "state_name_ascii", "admin_code")
                    .any { city[it]?.asString?.lowercase()?.contains(keyword) == true }
        }
    }

    private fun findCandidate(req: JsonObject): JsonObject =
        list("candidates").firstOrNull { it["id"].asString == req["people_id"]?.asString } ?: throw BackendError(404, "no candidate ${req["people_id"]}")

    /** A candidate with whether the user follows it. */
    private fun candidate(seed: JsonObject) = seed.deepCopy().apply { addProperty("is_follow", if (seed["id"].asLong in followedCandidates) 1 else 0) }

    /** The head-to-head: the first Democrat and the first Republican still running, with their share of the two's votes. */
    private fun candidateH2h(): JsonObject {
        val pair = listOf(1, 2).map { party ->
            list("candidates").firstOrNull { it["party"].asInt == party && it["is_out"]?.asInt != 1 } ?: throw BackendError(404, "no candidate of party $party")
        }
        val total = pair.sumOf { it["votes"]?.asLong ?: 0L }
        return JsonObject().apply {
            addProperty("title", pair.joinToString(" vs ") { it["name"].asString })
            add("candidates", JsonArray().apply {
                pair.forEach { seed ->
                    add(candidate(seed).apply {
                        val votes = remove("votes")?.asLong ?: 0L
                        add("vote", JsonObject().apply {
                            addProperty("votes", votes)
                            addProperty("votes_percentage", if (total == 0L) "0" else String.format(java.util.Locale.US, "%.1f", votes * 100.0 / total))
                        })
                    })
                }
            })
        }
    }

    /** The news of the election (that name [name], when given), newest first. */
    private fun electionNews(name: String?) = newest().filter { news ->
        val text = news["title"].asString + " " + news["content"]?.asString.orEmpty()
        if (name != null) text.contains(name, ignoreCase = true) else text.contains("election", ignoreCase = true)
    }

    /** Follows the add_list's cities (seed cities only) and moves the reduce_list's to the history. */
    private fun followCities(req: JsonObject) {
        fun ids(key: String) = req.getAsJsonArray(key)?.map { it.asJsonObject["city_id"].asString }.orEmpty()
        val known = list("cities").map { it["service_city_id"].asString }.toSet()
        ids("add_list").firstOrNull { it !in known }?.let { throw BackendError(404, "no city $it") }
        val now = System.currentTimeMillis()
        ids("add_list").forEach { followedCities[it] = now; cityHistory.remove(it) }
        ids("reduce_list").forEach { if (followedCities.remove(it) != null) cityHistory[it] = now }
    }

    private fun followCityItems(cities: Map<String, Long>) = JsonArray().apply {
        cities.forEach { (id, time) ->
            val city = list("cities").first { it["service_city_id"].asString == id }
            add(JsonObject().apply {
                addProperty("id", id)
                add("name", city["city_name"])
                addProperty("follow_time", time)
            })
        }
    }

    /** The seed city nearest to a position, if it lies within [withinKm]. */
    private fun nearestCity(lat: Double, lon: Double, withinKm: Double): JsonObject? {
        fun km(city: JsonObject): Double {
            val dLat = (city["lat"].asDouble - lat) * 111.2
            val dLon = (city["lng"].asDouble - lon) * 111.2 * cos(lat * PI / 180)
            return sqrt(dLat * dLat + dLon * dLon)
        }
        return list("cities").minByOrNull(::km)?.takeIf { km(it) <= withinKm }
    }

    /** Moves the signed-in user to a city; the election pages are on for the US. */
    private fun updateCity(req: JsonObject): JsonObject {
        val user = currentUser ?: guestAccount()["user"].asJsonObject
        val iso = req["iso"]?.asString.orEmpty()
        val cityId = req["city_id"]?.asString.orEmpty()
        user.addProperty("last_country", iso)
        user.addProperty("service_city_id", cityId)
        user.addProperty("city", req["ascii_name"]?.asString.orEmpty())
        list("cities").firstOrNull { it["service_city_id"].asString == cityId }?.let { city ->
            CITY_FIELDS.forEach { user.add(it, city[it]) }
        }
        user.addProperty("lat", req["lat"]?.asString.orEmpty())
        user.addProperty("lon", req["lon"]?.asString.orEmpty())
        return JsonObject().apply {
            add("user", user)
            addProperty("election_flag", if (iso == "US") "1" else "0")
        }
    }

    /**
     * Safety reports of a city (for_city 1, by city_id) or of its state: count1 those of the last
     * period (type 2 is 30 days, else 7), count2 those of the period before, and per category its
     * count now and whether it rose (1) or fell (-1).
     */
    private fun safetyReport(req: JsonObject): JsonObject {
        val forCity = intOf(req, "for_city") ?: 1
        val days = if (intOf(req, "type") == 2) 30 else 7
        val category = req["category"]?.asString ?: "all"
        val place = list("safety_reports").filter {
            (if (forCity == 1) it["city_id"].asString == req["city_id"]?.asString
            else it["iso"].asString == req["iso"]?.asString && it["state"].asString == req["state"]?.asString) &&
                (category == "all" || it["category_key"].asString == category)
        }
        val now = place.filter { it["days_ago"].asInt < days }
        val before = place.filter { it["days_ago"].asInt in days until 2 * days }
        return listAnswer("list", place.groupBy { it["category_key"].asString }.map { (key, reports) ->
            val count = now.count { it["category_key"].asString == key }
            val was = before.count { it["category_key"].asString == key }
            JsonObject().apply {
                addProperty("top_category_key", key)
                addProperty("top_category", reports[0]["category"].asString)
                addProperty("count", count)
                addProperty("change_flag", Integer.signum(count - was))
                reports.firstNotNullOfOrNull { it["news_id"]?.asLong?.let(news::get) }?.let { add("news_info", it) }
            }
        }.sortedByDescending { it["count"].asInt }).apply {
            addProperty("count1", now.size)
            addProperty("count2", before.size)
            addProperty("for_city", forCity)
            if (forCity == 1) addProperty("city_id", req["city_id"]?.asString.orEmpty())
        }
    }

    private fun eventNews(req: JsonObject): List<JsonObject> {
        val forCity = intOf(req, "for_city") ?: 1
        // The top category and the sub-category (category) each narrow the reports when given.
        val categories = listOf("top_category", "category").mapNotNull { req[it]?.asString?.takeIf(String::isNotEmpty) }
        return list("safety_reports").filter {
            (if (forCity == 1) it["city_id"].asString == req["city_id"]?.asString
            else it["iso"].asString == req["country"]?.asString && it["state"].asString == req["admin_name"]?.asString) &&
                categories.all { category -> it["category_key"].asString == category }
        }.mapNotNull { it["news_id"]?.asLong?.let { id -> news[id] } }.distinct()
    }

    private fun earthquakes() = list("earthquakes").map {
        it.deepCopy().apply { addProperty("time_stamp", loadedAt - it["minutes_ago"].asLong * 60_000) }
    }.sortedByDescending { it["time_stamp"].asLong }

    /**
     * A city's weather (by city_id, else the seed city nearest the position): now, the next 24
     * hours (warmest at 3 pm local time, night from 7 pm to 6 am) and the days from today.
     */
    private fun weatherDetail(req: JsonObject): JsonObject {
        val city = list("cities").firstOrNull { it["service_city_id"].asString == req["city_id"]?.asString }
            ?: nearestCity(doubleOf(req, "lat"), doubleOf(req, "lon"), Double.MAX_VALUE)!!
        val weather = data.getAsJsonObject("weather")[city["service_city_id"].asString]?.asJsonObject
            ?: throw BackendError(404, "no weather for ${city["city_name"].asString}")
        val offset = city["tz_offset"].asLong * 3600
        val nowSec = System.currentTimeMillis() / 1000
        val current = weather.getAsJsonObject("current")
        val baseTemp = current.getAsJsonObject("main")["temp"].asDouble
        fun localHour(t: Long) = ((t + offset) % 86_400 + 86_400) % 86_400 / 3600
        fun swing(t: Long) = 5 * cos(2 * PI * (localHour(t) - 15) / 24)
        fun at(t: Long) = current.deepCopy().apply {
            addProperty("dt", t)
            addProperty("is_night", localHour(t) < 6 || localHour(t) >= 19)
            getAsJsonObject("main").addProperty("temp", Math.round((baseTemp + swing(t) - swing(nowSec)) * 10) / 10.0)
        }
        val hourStart = nowSec / 3600 * 3600
        val dayStart = (nowSec + offset) / 86_400 * 86_400 - offset
        return JsonObject().apply {
            add("current", at(nowSec))
            add("hourly", JsonArray().apply { (0 until 24).forEach { add(at(hourStart + it * 3600L)) } })
            add("daily", JsonArray().apply {
                weather.getAsJsonArray("daily").forEachIndexed { i, day -> add(day.asJsonObject.deepCopy().apply { addProperty("dt", dayStart + i * 86_400L) }) }
            })
            add("alerts", JsonArray().apply {
                weather.getAsJsonArray("alerts")?.forEach {
                    add(it.asJsonObject.deepCopy().apply {
                        addProperty("start", nowSec + it.asJsonObject["start_hours"].asLong * 3600)
                        addProperty("end", nowSec + it.asJsonObject["end_hours"].asLong * 3600)
                    })
                }
            })
        }
    }

    private fun readingActivities(): List<JsonObject> = list("reading_activities").map { seeded ->
        seeded.deepCopy().apply {
            val endTime = loadedAt + remove("ends_in_days").asLong * DAY_MS
            addProperty("end_time", endTime)
            addProperty("remaining_time", maxOf(0L, (endTime - System.currentTimeMillis()) / 1000))
        }
    }.sortedByDescending { it["activity_id"].asLong }

    /** The reading event [id]; an unknown one is an error. */
    private fun readingActivity(id: Long) = readingActivities().firstOrNull { it["activity_id"].asLong == id } ?: throw BackendError(404, "no reading event $id")

    private fun readingAwards(): List<JsonObject> {
        val claimed = signedIn().getAsJsonArray("claimed_awards")?.map { it.asLong }.orEmpty()
        return readingActivities().filter { it["remaining_time"].asLong == 0L }.mapNotNull { event ->
            val own = readingRanking(event["activity_id"].asLong)["my_rank"].asJsonObject
            own.takeIf { it["award_value"].asString.isNotEmpty() }?.let {
                JsonObject().apply {
                    addProperty("activity_id", event["activity_id"].asLong)
                    addProperty("show_activity_name", event["show_activity_name"].asString)
                    addProperty("rank", own["rank"].asInt)
                    addProperty("award_type", own["award_type"].asString)
                    addProperty("award_value", own["award_value"].asString)
                    addProperty("status", if (event["activity_id"].asLong in claimed) 1 else 0)
                }
            }
        }
    }

    private fun readingRanking(activityId: Long): JsonObject {
        val events = readingActivities()
        val event = events.firstOrNull { it["activity_id"].asLong == activityId }
            ?: events.takeIf { activityId == 0L }?.let { all -> all.firstOrNull { it["remaining_time"].asLong > 0 } ?: all.firstOrNull() }
            ?: throw BackendError(404, "no reading event $activityId")
        val id = event["activity_id"].asLong
        val user = signedIn()
        val own = JsonObject().apply {
            addProperty("user_id", user["id"].asLong)
            addProperty("user_name", user["name"]?.asString.orEmpty())
            addProperty("city_show", user["city_show"]?.asString.orEmpty())
            addProperty("read_count", user.getAsJsonObject("read_news")?.getAsJsonArray(id.toString())?.size() ?: 0)
        }
        val readers = (list("reading_ranks").filter { it["activity_id"].asLong == id }.map { it.deepCopy() } + own)
            .sortedByDescending { it["read_count"].asInt }
        readers.forEachIndexed { index, reader ->
            reader.addProperty("rank", index + 1)
            val awarded = index < event["award_num"].asInt
            reader.addProperty("award_type", if (awarded) event["award_type"].asString else "")
            reader.addProperty("award_value", if (awarded) event["award_value"].asString else "")
        }
        return JsonObject().apply {
            add("rank_list", JsonArray().apply { readers.forEach { add(it) } })
            add("activity_info", event)
            add("my_rank", own)
        }
    }

    private fun longOf(req: JsonObject, key: String): Long =
        req[key]?.takeIf { it !is JsonNull }?.asString?.toLongOrNull() ?: throw BackendError(400, "$key is missing")

    private fun findNews(req: JsonObject): JsonObject {
        val id = longOf(req, "news_id")
        return news[id] ?: throw BackendError(404, "no news $id")
    }

    /**
     * One page of items: by token, the offset of the page (empty in the answer when none is left),
     * or by page, counted from 1 (next_page is 0 after the last).
     */
    /** A missing (wanted false) or wanted person of the seed, by id. */
    private fun person(req: JsonObject, wanted: Boolean) = JsonObject().apply {
        add("info", list("persons").firstOrNull { it["id"].asString == req["id"]?.asString && it["wanted"].asBoolean == wanted }
            ?: throw BackendError(404, "no person ${req["id"]}"))
    }

    /** Follows (follow 1) or unfollows (follow 0) the tags of tag_list. */
    private fun followTags(req: JsonObject) {
        val tags = req["tag_list"]?.asJsonArray?.map { it.asString } ?: throw BackendError(400, "tag_list is missing")
        if (intOf(req, "follow") == 1) tags.forEach { followedTags[it] = System.currentTimeMillis() } else tags.forEach { followedTags.remove(it) }
    }

    private fun page(items: List<JsonObject>, req: JsonObject): JsonObject {
        val size = req["size"]?.asString?.toIntOrNull() ?: PAGE_SIZE
        val pageNo = intOf(req, "page") ?: intOf(req, "page_no")
        val from = if (pageNo != null) (maxOf(pageNo, 1) - 1) * size else req["token"]?.asString?.toIntOrNull() ?: 0
        val to = minOf(items.size, from + size)
        return JsonObject().apply {
            add("list", JsonArray().apply { items.subList(minOf(from, to), to).forEach { add(it) } })
            addProperty("token", if (to < items.size) to.toString() else "")
            addProperty("next_page", if (to < items.size && pageNo != null) maxOf(pageNo, 1) + 1 else 0)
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
            val userId = userIdOf(req)
            addProperty("user_id", userId)
            addProperty("user_name", users[userId]?.get("name")?.asString.orEmpty())
            addProperty("create_time", System.currentTimeMillis())
        }
        comments.add(comment)
        item.addProperty("comment_count", (item["comment_count"]?.asInt ?: 0) + 1)
        hotComment(item)
        return JsonObject().apply { add("comment", asSeen(comment)) }
    }

    /** A news' hot comment, which its feed row shows: its most liked comment (the earliest of equals), none once it has none. */
    private fun hotComment(item: JsonObject) {
        val hot = comments.filter { it["news_id"].asLong == item["news_id"].asLong }.maxByOrNull { it["like_count"]?.asInt ?: 0 }
        if (hot == null) item.remove("hot_comment") else item.add("hot_comment", hot)
    }

    /** A reported comment (or reply of it) is kept with its reason; the answer is the report's number. */
    private fun reportInteraction(req: JsonObject): JsonElement {
        val comment = findComment(req)
        val replyId = req["reply_id"]?.asString?.toLongOrNull() ?: 0
        if (replyId != 0L && replies.none { it["reply_id"].asLong == replyId && it["comment_id"].asLong == comment["comment_id"].asLong }) {
            throw BackendError(404, "no reply $replyId")
        }
        longOf(req, "reason")
        reports.add(req)
        return JsonPrimitive(reports.size.toString())
    }

    private fun deleteComment(req: JsonObject): JsonElement {
        val id = longOf(req, "comment_id")
        val comment = comments.firstOrNull { it["comment_id"].asLong == id } ?: throw BackendError(404, "no comment $id")
        // A reply's delete (reply_id) removes that reply only
        val replyId = req["reply_id"]?.asString?.toLongOrNull() ?: 0L
        if (replyId != 0L) {
            if (!replies.removeIf { it["reply_id"].asLong == replyId && it["comment_id"].asLong == id }) throw BackendError(404, "no reply $replyId")
            comment.addProperty("reply_count", maxOf(0, (comment["reply_count"]?.asInt ?: 0) - 1))
            return JsonPrimitive(replyId.toString())
        }
        comments.remove(comment)
        news[comment["news_id"].asLong]?.let { it.addProperty("comment_count", maxOf(0, it["comment_count"].asInt - 1)); hotComment(it) }
        return JsonPrimitive(id.toString())
    }

    /** A news item as a row of a user's comments or likes: the news it is on, quoted. */
    private fun userContent(item: JsonObject) = JsonObject().apply {
        addProperty("news_id", item["news_id"].asLong)
        addProperty("obj_type", item["obj_type"].asInt)
        addProperty("user_id", signedIn()["id"].asLong)
        addProperty("publish_time", item["publish_time"].asLong)
        addProperty("quote_type", item["obj_type"].asInt)
        addProperty("quote_id", item["news_id"].asString)
        add("quote", item)
    }

    private fun subjectOf(id: Long, name: String) = JsonObject().apply { addProperty("subject_id", id); addProperty("subject_name", name) }

    /** A page of a user's comments or likes: next_page names the page served, as those lists read it. */
    private fun servedPage(items: List<JsonObject>, req: JsonObject) =
        page(items, req).apply { addProperty("next_page", maxOf(intOf(req, "page_no") ?: 1, 1)) }

    private fun signedIn(): JsonObject = currentUser ?: guestAccount()["user"].asJsonObject

    /** A request's user_id, or the signed-in user's when it names none (0). */
    private fun userIdOf(req: JsonObject): Long = req["user_id"]?.asString?.toLongOrNull()?.takeIf { it > 0 } ?: signedIn()["id"].asLong

    /** The country of a post's city, when the city is known. */
    private fun postCountry(post: JsonObject): String? {
        val cityId = post["user_content"]?.asJsonObject?.get("city_id")?.takeIf { it.isJsonPrimitive }?.asString
        return list("cities").firstOrNull { it["service_city_id"].asString == cityId }?.get("iso")?.asString
    }

    /** A reader's post (text, images, place, the item it quotes) as a news item of obj_type 2. */
    private fun postContent(req: JsonObject): JsonObject {
        val content = req["content"]?.asString?.trim().orEmpty()
        val images = req.getAsJsonArray("img_list") ?: JsonArray()
        if (content.isEmpty() && images.isEmpty) throw BackendError(400, "content is empty")
        val user = signedIn()
        val id = (news.keys.maxOrNull() ?: 0) + 1
        val quote = req["quote_id"]?.asString?.toLongOrNull()?.let { news[it] }
        val post = JsonObject().apply {
            addProperty("news_id", id)
            addProperty("obj_type", 2)
            addProperty("title", content)
            addProperty("author", user["name"].asString)
            addProperty("publish_time", System.currentTimeMillis())
            add("user_content", JsonObject().apply {
                addProperty("news_id", id)
                addProperty("user_id", user["id"].asLong)
                addProperty("author", user["name"].asString)
                addProperty("content", content)
                add("img_list", JsonArray().apply {
                    images.forEach { image -> add(JsonObject().apply { val it = image.asJsonObject; add("big_url", it["big_url"] ?: it["url"]); add("thumb_url", it["thumb_url"] ?: it["url"]) }) }
                })
                add("city_id", req["city_id"])
                addProperty("publish_time", System.currentTimeMillis())
                quote?.let { addProperty("quote_type", it["obj_type"].asInt); addProperty("quote_id", it["news_id"].asString); add("quote", it) }
            })
        }
        (req.getAsJsonArray("subject_id_list") ?: JsonArray()).forEach { post.addProperty("subject_id", it.asJsonObject["subject_id"].asLong) }
        news[id] = post
        return post
    }

    /** Counts a round of a task (done: the last one) and pays its points; a done task is refused. */
    private fun completeTask(id: Int?, done: Boolean): Long {
        val task = tasks.firstOrNull { it["id"].asInt == id } ?: throw BackendError(404, "no task $id")
        if (task["status"]?.asInt == 1) throw BackendError(400, "task $id is done")
        task.addProperty("done_round", (task["done_round"]?.asInt ?: 0) + 1)
        if (done || task["done_round"].asInt >= task["max_round"].asInt) task.addProperty("status", 1)
        return addPoints(task["points"].asLong, task["name"]?.asString ?: "Task ${task["id"].asInt}")
    }

    private fun addPoints(add: Long, name: String = ""): Long {
        points += add
        pointsHistory.add(JsonObject().apply {
            addProperty("name", name)
            addProperty("create_time", System.currentTimeMillis())
            addProperty("coins", if (add >= 0) "+$add" else "$add")
        })
        pointsTime = System.currentTimeMillis()
        return add
    }

    private fun pointsAnswer(add: Long) = JsonObject().apply {
        add("user_points", JsonObject().apply { addProperty("points", points); addProperty("update_time", pointsTime) })
        addProperty("add_point", add)
    }

    /** Points for goods, kept in the exchange history; refused (code 1001) when the points are short. */
    private fun exchange(req: JsonObject): JsonObject {
        val id = longOf(req, "item_id")
        val item = list("points_goods").firstOrNull { it["item_id"].asLong == id } ?: throw BackendError(404, "no goods $id")
        val price = item["points"].asLong
        if (points < price) throw BackendError(1001, "not enough points")
        exchanges.add(JsonObject().apply {
            addProperty("name", item["name"].asString)
            addProperty("create_time", System.currentTimeMillis())
            addProperty("coins", "-$price")
        })
        return pointsAnswer(addPoints(-price, item["name"].asString))
    }

    private class BackendError(val code: Int, override val message: String) : Exception(message)

    companion object {
        const val DEFAULT_SEED = "stubs/backend/seed.json"
        private const val PAGE_SIZE = 20
        private const val POST_TYPE = 2
        private const val WEATHER_CATEGORY = 5
        private const val WORLD_CATEGORY = 6
        private const val NEAR_KM = 150.0
        private const val DAY_MS = 86_400_000L
        private val CITY_FIELDS = listOf("city_name", "state_name", "city_name_ascii", "state_name_ascii", "admin_code", "postal_code")

        @JvmStatic
        fun main(args: Array<String>) {
            val backend = NewsBackend(File(args.getOrElse(1) { DEFAULT_SEED })).start(args.getOrNull(0)?.toInt() ?: 8080)
            println("News backend on ${backend.baseUrl}")
        }
    }
}
