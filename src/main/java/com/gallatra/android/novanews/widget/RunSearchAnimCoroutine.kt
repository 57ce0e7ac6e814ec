/*
 * Drives the rotating hot search word shared by all SearchTextSwitcher instances. Every three
 * seconds it advances a shared index through NewsHotKeyRepository.searchWords, stores the word and
 * refreshes the registered switchers. The loop runs while any switcher is registered and clears
 * isRunning once the set is empty.
 */
package com.gallatra.android.novanews.widget

import app.news2.NewsHotKeyRepository
import kotlinx.coroutines.delay

class RunSearchAnimCoroutine(val switcher: SearchTextSwitcher) {

        suspend operator fun invoke()  {
            // Only one loop runs; later switchers just register and are refreshed by it
            SearchTextSwitcher.switchers.add(switcher)
            if (SearchTextSwitcher.isRunning) return
            while (SearchTextSwitcher.switchers.isNotEmpty()){
                SearchTextSwitcher.isRunning = true
                try {
                    val news = NewsHotKeyRepository.searchWords.toList()
                    var current = SearchTextSwitcher.currentIndex
                    // Example: with 5 words, index 4 becomes 0, and index -1 restarts at 0. An
                    // empty list gives an empty word from -1; from a valid index it divides by
                    // zero, and the catch below resets the index to -1.
                    if (current != -1){
                        ++current
                        current %= news.size
                    } else {
                        current = 0
                    }
                    SearchTextSwitcher.currentIndex = current
                    SearchTextSwitcher.currentWord = news.getOrNull(current) ?: ""
                    SearchTextSwitcher.SwitcherRefresher.refreshAll()
                }catch (e: Throwable){
                    e.printStackTrace()
                    SearchTextSwitcher.currentIndex = -1
                    SearchTextSwitcher.SwitcherRefresher.refreshAll()
                }
                delay(3000)
            }
            SearchTextSwitcher.isRunning = false
        }

}
