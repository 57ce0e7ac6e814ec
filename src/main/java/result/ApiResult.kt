package result

/** What one request gave: its answer, or the failure that stopped it. */
data class ApiResult<T>(val response: T?, val error: Throwable?) {
    val data: T? get() = response
    val exception: Throwable? get() = error
    val value: T? get() = response
}

/** The backend answered with a code other than success. */
class ApiException(val code: Int, message: String) : Exception("code $code: $message")
