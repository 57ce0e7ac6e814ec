/*
 * Requests the earthquake detail for the given id and returns collectAll's result.
 */
package app.push.notify

import api.UserServiceHolder
import request.collectAll

/**
 * 按 id 请求地震详情并返回结果。
 */
internal suspend fun fetchEarthquakeInfo(id: String) =
    collectAll(UserServiceHolder) {
        it.getJpEarthquakeDetail(hashMapOf("id" to id))
    }
