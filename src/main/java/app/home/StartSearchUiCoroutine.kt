/*
 * Initializes the search word switcher in the fragment's search bar and shows its current word,
 * returning early when binding is null.
 */
package app.home

import com.gallatra.android.novanews.ui.home.MainLocalFragment
import com.gallatra.android.novanews.widget.SearchTextSwitcher

internal suspend fun MainLocalFragment.startSearchSwitcher() {
    val viewBinding = binding ?: return
    val switcher: SearchTextSwitcher = viewBinding.searchContainer.searchSwitcher
    switcher.initialize()
    switcher.showCurrentWord()
}
