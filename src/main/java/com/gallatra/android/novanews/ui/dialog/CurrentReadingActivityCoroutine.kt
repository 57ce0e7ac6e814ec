/*
 * Builds a parameter map with user_rank set to 0 and passes it to getCurlActivity on the NewsApi
 * receiver, returning its result.
 */
package com.gallatra.android.novanews.ui.dialog

import api.NewsApi

/**
 * 封装参数为映射表
 */
class CurrentReadingActivityCoroutine() {
    suspend fun NewsApi.execute() :Any?{
        var param = hashMapOf<String, Any>()
        param["user_rank"] = 0
        return getCurlActivity(param)
    }
}
