/*
 * Every conversion and log goes through GsonProvider's one Gson, so JSON written by toJson reads
 * back through fromJson.
 */
package json

import android.util.Log
import com.google.gson.Gson

/** JSON conversion with the app's Gson, and the logging of values as JSON. */
object JsonUtils {

    /**
     * These three accessors return the same shared instance.
     */
    @JvmStatic fun getGson(): Gson = GsonProvider.getGson()
    @JvmStatic fun get(): Gson = GsonProvider.getGson()
    @JvmStatic fun parser(): Gson = GsonProvider.getGson()

    @JvmStatic fun toJson(value: Any?): String = GsonProvider.getGson().toJson(value)

    /**
     * A null or empty string gives null; malformed JSON throws instead.
     */
    @JvmStatic fun <T> fromJson(json: String?, type: Class<T>): T? = GsonProvider.getGson().fromJson(json, type)

    @JvmStatic fun logError(error: Throwable) {
        Log.e("JsonUtils", error.toString(), error)
    }

    @JvmStatic fun logNews(news: Any?) {
        Log.d("JsonUtils", toJson(news))
    }
}
