package ui.callbacks

import com.gallatra.android.novanews.network.req.CrimeTopCategory
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import kotlin.jvm.internal.Ref

/**
 * A crime type picked in the safety map's type popup (ScreenEventHandler 15): the map counts that
 * category's reports. [useDefaultTypes] tells that the popup listed the app's own types, the
 * backend having given none.
 */
class CrimeCategorySelector(
    val categories: List<CrimeTopCategory>,
    val useDefaultTypes: Ref.BooleanRef,
    val activity: SafetyMapActivity,
) : (Int, String) -> Unit {
    override fun invoke(position: Int, name: String) {
        val category = categories.getOrNull(position) ?: return
        activity.selectCategory(category.topCategory)
    }
}
