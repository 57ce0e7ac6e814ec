package api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the backend's API. The backend's address comes from the system property
 * news.api.baseUrl (for example http://127.0.0.1:8080/); no host is fixed in the app.
 */
object ApiClient {
    const val BASE_URL_PROPERTY = "news.api.baseUrl"

    fun <S> create(service: Class<S>): S {
        val baseUrl = System.getProperty(BASE_URL_PROPERTY)
            ?: throw IllegalStateException("Set the backend's address in the system property $BASE_URL_PROPERTY")
        return Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(FlowCallAdapterFactory())
            .build()
            .create(service)
    }

    /** The backend's API, as the view reports ask it (DeferredAction 6). */
    val service: NewsApi get() = UserServiceHolder.service
}
