package http

/** Holds the API service S that the request helpers (collectAll, fetchFlow…) call through. */
abstract class RequestDispatcher<S> {
    abstract val service: S

    val executor: request.RequestExecutor<S> get() = request.RequestExecutor(this)
}
