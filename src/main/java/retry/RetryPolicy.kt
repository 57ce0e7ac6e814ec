package retry

/**
 * When enabled, a failed request is tried again, up to MAX_RETRIES more times, unless the filter
 * picks its failure.
 */
data class RetryPolicy(val enabled: Boolean = false, val exceptionFilter: ExceptionFilter? = null) {
    fun isFiltered(e: Throwable): Boolean = exceptionFilter?.filter(e) == true

    fun shouldRetry(e: Throwable, attempt: Long): Boolean = enabled && attempt < MAX_RETRIES && !isFiltered(e)

    companion object {
        const val MAX_RETRIES = 2
    }
}
