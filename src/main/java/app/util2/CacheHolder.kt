package app.util2

import com.gallatra.android.novanews.model.NewsModel

/** The rows a feed keeps between its loads; a refresh clears them, so the reload starts afresh. */
class CacheHolder {
    val items = ArrayList<NewsModel>()
}
