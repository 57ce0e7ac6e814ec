package app.util2

import com.gallatra.android.novanews.model.News

/** The city news the local feed loaded, by the city's service id; FeedRecommendLoader puts them among a detail's feed. */
object CityNewsCache {
    val cache = HashMap<String, LinkedHashSet<News>>()
}
