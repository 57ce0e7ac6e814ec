package apiflow

import app.network.fetchFlow
import http.RequestDispatcher
import kotlinx.coroutines.flow.Flow

/**
 * The answer flow of a request action, a function of the API service that returns its call's
 * flow untyped (the merged request actions such as NewsDbAction), typed as its collector reads it.
 */
@Suppress("UNCHECKED_CAST")
fun <S, T> RequestDispatcher<S>.asFlow(action: (S) -> Any?): Flow<T> = fetchFlow { action(it) as Flow<T> }
