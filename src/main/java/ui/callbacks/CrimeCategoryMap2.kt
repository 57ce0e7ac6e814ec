package ui.callbacks

import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes

/**
 * The crime categories of the safety map that the app knows without the backend's crime type
 * config: each category key (as the reports' category_key) with its name and icon; "all" is the
 * aggregate that the map queries with.
 */
object CrimeCategoryMap2 {
    val nameResIds: LinkedHashMap<String, Int> = linkedMapOf(
        "all" to StringRes.App_Type_All,
        "theft" to StringRes.crime_theft,
        "assault" to StringRes.crime_assault,
        "burglary" to StringRes.crime_burglary,
    )

    val iconResIds: Map<String, Int> = mapOf(
        "all" to DrawableRes.ic_incidents,
        "theft" to DrawableRes.ic_crime_theft,
        "assault" to DrawableRes.ic_crime_assault,
        "burglary" to DrawableRes.ic_crime_burglary,
    )

    /** The categories with their names, as the map's category list shows them (ActionDispatcher2 12). */
    val map: Map<String, Int> get() = nameResIds

    /** The categories' names when the backend gave no crime type config (ScreenEventHandler 15's popup). */
    val defaultTypes: Map<String, Int> get() = nameResIds

    /** The names as the category row's see-more (ActionRouter 5) reads them. */
    val categoryNames: Map<String, Int> get() = nameResIds
}
