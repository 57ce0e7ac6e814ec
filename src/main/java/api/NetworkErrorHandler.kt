/*
 * Decides whether a failed request was caused by the network, which the retry logic uses through
 * isRetryable; both interface methods delegate to the static isNetworkError in the companion. A
 * failure counts as a network error when it is an IOException, or a cancellation whose direct
 * cause is one.
 */
package api

import result.ApiException

import http.ErrorHandler

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

/**
 * 网络错误处理器
 * 判断请求失败是否由网络异常引起
 */
class NetworkErrorHandler : ErrorHandler<NewsApi> {

    /**
     * 处理异常
     * @param exception 异常信息
     */
    override fun handleException(exception: Exception) {
        isNetworkError(exception)
    }


    /**
     * 判断异常是否可以重试
     * @param exception 异常信息
     * @return 是否可以重试
     */
    override fun isRetryable(exception: Throwable): Boolean {
        exception.toString()
        // An ApiException or any other non-IO failure returns false here, so only network failures
        // are retried.
        return isNetworkError(exception)
    }

    companion object {

        /**
         * 判断是否是网络错误
         */
        @JvmStatic
        fun isNetworkError(exception: Throwable): Boolean {
            // 1. 直接判断异常类型
            when (exception) {
                is SocketTimeoutException,
                is UnknownHostException,
                is java.io.IOException -> return true
                is ApiException -> return false
                is CancellationException -> {
                    exception.toString()
                    // Only the direct cause is checked: a cancellation caused by a socket timeout
                    // returns true, while a plain cancel with no cause, or one wrapping another
                    // cancellation, returns false.
                    if (exception.cause != null) {
                        val cause = exception.cause
                        when (cause) {
                            is SocketTimeoutException,
                            is UnknownHostException,
                            is java.io.IOException -> {
                                exception.cause.toString()
                                return true
                            }
                        }
                        exception.cause.toString()
                        return false
                    }
                    return false
                }
                else -> {
                    exception.toString()
                    return false
                }
            }
        }
    }
}
