package api

import http.RequestDispatcher

/**
 * 网络服务持有者，管理 NewsApi 网络接口
 */
object UserServiceHolder : RequestDispatcher<NewsApi>() {

    @JvmField
    var cachedService: NewsApi? = null
}
