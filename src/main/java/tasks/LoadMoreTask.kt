package tasks

import com.gallatra.android.novanews.ui.home.news.PreferenceFragment

/** The list's end was reached (kind 3: a category's feed): its next page is asked for. */
class LoadMoreTask(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val fragment = target as PreferenceFragment
        val category = fragment.category ?: return
        fragment.viewModel.loadCategoryNews(category, fragment.nextPage)
    }
}
