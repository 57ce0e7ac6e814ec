/*
 * Initializes the search bar's word switcher and shows its current word. It does nothing when the
 * binding, search bar or switcher is null.
 */
package app.home

import app.ui.binding.switcher
import com.gallatra.android.novanews.ui.home.HomeDailyFragment

class SearchUiStarter(private val fragment: HomeDailyFragment) {

    suspend operator fun invoke() {
        fragment.binding?.searchBar.also {
            it?.switcher?.initialize()
            it?.switcher?.showCurrentWord()
        }
    }
}
