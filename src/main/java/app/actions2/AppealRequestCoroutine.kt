/*
 * Runs appealPost against the shared UserServiceHolder instance through collectAll and returns the
 * resulting ApiResult.
 */
package app.actions2

import request.collectAll

import api.UserServiceHolder
import result.ApiResult

suspend fun appealRequest(content: String): ApiResult<*> {
    val userService = UserServiceHolder.instance
    return collectAll(userService) { appealPost(it, content) }
}
