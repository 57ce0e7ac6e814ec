package ui.callbacks

import com.gallatra.android.novanews.ui.maps.SafetyMapActivity

/** The safety map's category list (ActionDispatcher2 12): the category at the picked row is shown. */
class CrimeCategoryCallback(private val activity: SafetyMapActivity) : (Int, String) -> Unit {
    override fun invoke(position: Int, name: String) {
        CrimeCategoryMap2.map.keys.elementAtOrNull(position)?.let { activity.selectCategory(it) }
    }
}
