package com.gallatra.android.novanews.network

import api.UserServiceHolder
import com.gallatra.android.novanews.network.rsp.TaskSignInConfigResp
import request.RequestConfig

/** The task requests of the push reminders. */
object TaskRepository {
    /** Today's sign-in config; a failed request gives a config whose isError() is true. */
    suspend fun getSignInConfig(): TaskSignInConfigResp {
        val result = UserServiceHolder.instance.executor.request(RequestConfig()) { it.getSignInConfig() }
        return result.response?.data ?: TaskSignInConfigResp().apply { error = result.error ?: IllegalStateException("no sign-in config") }
    }
}
