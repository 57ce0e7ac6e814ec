package app.actions2

import api.UserServiceHolder
import result.ApiResult
import app.ads.session.AdSessionUtils

suspend fun appealRequest(content: String): ApiResult<*> {
    val userService = UserServiceHolder.instance
    // appealSubmit reads the error and data of this ApiResult to decide success.
    return AdSessionUtils.collectAll(userService) { appealPost(it, content) }
}
