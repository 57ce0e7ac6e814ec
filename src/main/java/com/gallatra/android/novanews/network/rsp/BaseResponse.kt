package com.gallatra.android.novanews.network.rsp

/** The envelope of every backend answer: code 0 is success, data the payload, message the reason. */
data class BaseResponse<T>(
    val code: Int = 0,
    val data: T? = null,
    val message: String = "",
) {
    fun isSuccess(): Boolean = code == SUCCESS

    companion object {
        const val SUCCESS = 0
    }
}
