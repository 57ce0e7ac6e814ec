package api

import http.RequestDispatcher

/**
 * 网络服务持有者，管理 NewsApi 网络接口
 */
object UserServiceHolder : RequestDispatcher<NewsApi>() {

    @JvmField
    var cachedService: NewsApi? = null

    override val service: NewsApi
        get() = cachedService ?: ApiClient.create(NewsApi::class.java).also { cachedService = it }

    /** The holder itself, as callers written against its Java form name it. */
    @JvmStatic
    val instance: UserServiceHolder
        get() = this
}
