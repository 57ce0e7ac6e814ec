package retry

/** Picks the failures that end a request at once, never retried nor reported (e.g. cancellation). */
fun interface ExceptionFilter {
    fun filter(e: Throwable): Boolean
}
