package app.callbacks

import com.gallatra.android.novanews.network.rsp.NewsCategory
import com.gallatra.android.novanews.network.rsp.NewsTopCategory
import com.gallatra.android.novanews.ui.settings.PreferenceSettingsActivity

/**
 * The category picker's choices: a category picked moves from its group to the reader's row, one
 * let go goes back to its group; exchange swaps two (one picked for another, or two picked ones'
 * places). [topCategories] are the groups the page was built with.
 */
class InterestSelectListener(
    private val activity: PreferenceSettingsActivity,
    private val topCategories: List<NewsTopCategory>,
) : (NewsCategory, Boolean) -> Unit {

    /** Each category's group, as the page first showed it. */
    private val groupOf = HashMap<Int, NewsTopCategory>()

    private fun rememberGroups() {
        if (groupOf.isNotEmpty()) return
        activity.categoryMap.forEach { (top, list) ->
            if (top != activity.currentTopCategory) list.forEach { groupOf[it.id] = top }
        }
    }

    private fun rowOf(top: NewsTopCategory) = activity.categoryMap[top] as? MutableList<NewsCategory>

    override fun invoke(category: NewsCategory, selected: Boolean) {
        rememberGroups()
        if (selected == category.isCheck) return
        category.isCheck = selected
        val mine = rowOf(activity.currentTopCategory) ?: return
        val group = groupOf[category.id]?.let { rowOf(it) }
        if (selected) {
            group?.remove(category)
            mine.add(category)
            activity.checkedCategories.add(category)
        } else {
            mine.remove(category)
            group?.add(category)
            activity.checkedCategories.remove(category)
        }
        activity.categoryAdapter?.setCategories(activity.categoryMap)
    }

    fun unSelectInterest(category: NewsCategory) = invoke(category, false)

    /** [source] takes [target]'s place: a picked one for another, or two picked ones swap. */
    fun exchange(source: NewsCategory, target: NewsCategory) {
        if (source.isCheck && target.isCheck) {
            val mine = rowOf(activity.currentTopCategory) ?: return
            val a = mine.indexOf(source)
            val b = mine.indexOf(target)
            if (a < 0 || b < 0) return
            mine[a] = target
            mine[b] = source
            activity.categoryAdapter?.setCategories(activity.categoryMap)
        } else {
            val sourcePicked = source.isCheck
            invoke(if (sourcePicked) source else target, false)
            invoke(if (sourcePicked) target else source, true)
        }
    }
}
