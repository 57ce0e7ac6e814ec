package network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** A suspend call of the backend's API as a flow of its one answer, made on the IO dispatcher when collected (DeferredAction 6). */
object FlowRequests {
    fun <S, T> request(service: S, block: suspend (S) -> T): Flow<T> = flow { emit(block(service)) }.flowOn(Dispatchers.IO)
}
