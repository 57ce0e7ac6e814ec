/*
 * Retrofit asks this factory about every service method and gets an adapter back only for Flow
 * return types. The adapter suspends on a copy of the call and emits one body. It ends the flow
 * with an HttpException when the response fails or has no body.
 */
package api

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.HttpException
import retrofit2.awaitResponse

/** Lets NewsApi methods return Flow<T>: each collection sends the request once and emits its body. */
class FlowCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Flow::class.java) return null
        // The body type is Flow's first type argument, so Flow<PageResponse<News>> has Gson parse
        // a PageResponse<News>.
        val bodyType = getParameterUpperBound(0, returnType as ParameterizedType)
        return object : CallAdapter<Any, Flow<Any>> {
            override fun responseType(): Type = bodyType

            override fun adapt(call: Call<Any>): Flow<Any> = flow {
                // A Retrofit Call runs only once, so each collection awaits a clone.
                val response = call.clone().awaitResponse()
                val body = response.body()
                // A successful response with an empty body throws as well.
                if (!response.isSuccessful || body == null) throw HttpException(response)
                emit(body)
            }
        }
    }
}
