package json

import com.google.gson.Gson

/** The app's one Gson; the accessors are the spellings that callers use. */
object GsonProvider {

    private val gson = Gson()

    @JvmStatic fun getGson(): Gson = gson
    @JvmStatic fun gson(): Gson = gson
    @JvmStatic fun get(): Gson = gson
    @JvmStatic fun instance(): Gson = gson
    @JvmStatic fun toGson(): Gson = gson
    @JvmStatic fun getInstance(): Gson = gson
    @JvmStatic fun getGsonObject(): Gson = gson
}
