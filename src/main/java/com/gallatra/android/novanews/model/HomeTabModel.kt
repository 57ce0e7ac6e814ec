/*
 * Models the home screen's tabs as a closed set of variants, each exposing a display name and a
 * type string through the base class. Most variants simply pass both values through. TabNorDaily
 * derives them from a date bean and an index, TabPreference adds a NewsCategory, and TabTopic
 * carries a mutable topicId. Because the class is sealed, a `when` over HomeTabModel can be
 * checked as exhaustive.
 */
package com.gallatra.android.novanews.model

import com.gallatra.android.novanews.network.rsp.NewsCategory
import com.gallatra.android.novanews.widget.HomeTabNewsTodayView.ShowDateBean

/**
 * Subclasses override both open properties with their own constructor properties, so reads through
 * a HomeTabModel reference return the subclass values.
 */
sealed class HomeTabModel(open val tabName: String, open val type: String) {

    data class TabHeadlines(override val tabName: String, override val type: String) : HomeTabModel(tabName, type)

    /**
     * The name is showDateBean.value as text, and the type is "type_" plus the index, so
     * dailyIndex 3 gives "type_3". Equality compares only showDateBean and dailyIndex.
     */
    data class TabNorDaily(val showDateBean: ShowDateBean, val dailyIndex: Int) : HomeTabModel(showDateBean.value.toString(), "type_$dailyIndex")

    data class TabWorld(override val tabName: String, override val type: String) : HomeTabModel(tabName, type)

    data class TabTopic(override val tabName: String, override val type: String) : HomeTabModel(tabName, type) {
        // Declared in the body, so it takes no part in equals, hashCode, toString or copy.
        var topicId: Long = 0L
    }

    data class TabToday(override val tabName: String, override val type: String) : HomeTabModel(tabName, type)

    data class TabForYou(override val tabName: String, override val type: String) : HomeTabModel(tabName, type)

    data class TabTopNews(override val tabName: String, override val type: String) : HomeTabModel(tabName, type)

    data class TabLocalGuide(override val tabName: String, override val type: String) : HomeTabModel(tabName, type)

    data class TabLocal(override val tabName: String, override val type: String) : HomeTabModel(tabName, type)

    data class TabGoogleTrend(override val tabName: String, override val type: String) :
        HomeTabModel(tabName, type)

    data class TabInternation(override val tabName: String, override val type: String) :
        HomeTabModel(tabName, type)

    data class TabLottery(override val tabName: String, override val type: String) :
        HomeTabModel(tabName, type)

    data class TabEarthquake(override val tabName: String, override val type: String) :
        HomeTabModel(tabName, type)

    data class TabSafetyWarning(override val tabName: String, override val type: String) :
        HomeTabModel(tabName, type)

    /**
     * Equality includes category, so two preference tabs that share a name and type but hold
     * different categories are not equal.
     */
    data class TabPreference(
        override val tabName: String,
        override val type: String,
        val category: NewsCategory
    ) : HomeTabModel(tabName, type)

    data class TabCardNews(override val tabName: String, override val type: String) :
        HomeTabModel(tabName, type)
}
