/*
 * Initializes the header search switcher, then shows its current word; skipped without a binding.
 */
package app.home

import com.gallatra.android.novanews.ui.home.NewsFragment

suspend fun startSearchCoroutine(fragment: NewsFragment) {
        fragment.binding?.apply {
            header.searchSwitcher.run {
                initialize()
                showCurrentWord()
            }
        }
    }
