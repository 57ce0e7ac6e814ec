package http

/** Decides what a failed request of service S does: how it is handled and whether it is tried again. */
interface ErrorHandler<S> {
    fun handleException(exception: Exception)

    fun isRetryable(exception: Throwable): Boolean
}
