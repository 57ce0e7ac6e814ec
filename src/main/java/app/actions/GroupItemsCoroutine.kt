/*
 * Expands each earthquake day card into a title row followed by one row per detail, and passes
 * every other model through unchanged, appending everything to target in source order. The title
 * takes the first detail's timeStamp, or the current time when the day has no details.
 */
package app.actions

import com.gallatra.android.novanews.model.NewsModel

class GroupItemsCoroutine(private val source: ArrayList<NewsModel>, private val target: ArrayList<NewsModel>) {

    /**
     * 分组
     */
    fun run() {
        source.forEach {
            when (it) {
                is NewsModel.EarthquakeItem -> {
                    val size = it.list.size
                    val first = it.list.firstOrNull()
                    target.add(NewsModel.EarthquakeTitleItem(first?.timeStamp?:System.currentTimeMillis()))
                    it.list.forEachIndexed { index, detail ->
                        if (index == size - 1) {
                            target.add(NewsModel.EarthquakeLastItem(detail))
                        } else {
                            target.add(NewsModel.EarthquakeNorItem(detail))
                        }
                    }
                }
                else -> {
                    target.add(it)
                }
            }
        }
    }
}
