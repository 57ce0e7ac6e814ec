package com.gallatra.android.novanews.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextSwitcher
import com.gallatra.android.novanews.R
import app.util2.NewsCoroutineScopes
import kotlinx.coroutines.launch
import app.news2.NewsHotKeyRepository
import app.ui.SearchSwitcherLayoutListener

class SearchTextSwitcher(context: Context, attrs: AttributeSet?) : TextSwitcher(context, attrs) {

    private val defSearchTipLazy = lazy {
        context.getString(R.string.txt_search_tip)
    }
    private val defSearchTip by defSearchTipLazy

    /**
     * State is shared by every instance, so one word is shown in all registered switchers.
     */
    companion object SwitcherRefresher {
        private var hasPendingUpdate = false
        private val activeSwitchers = arrayListOf<SearchTextSwitcher>()
        var currentIndex = -1
        var currentWord = ""
        /** The registered switchers, which RunSearchAnimCoroutine's loop refreshes while it runs. */
        val switchers get() = activeSwitchers
        var isRunning = false

        fun refreshAll() {
            val index = currentIndex

            // Iterates over a copy so the registry can change during the loop. setText needs the
            // switcher's child views, hence the childCount check.
            val switchers = activeSwitchers.toMutableList()
            for (switcher in switchers) {
                if (switcher.isAttachedToWindow) {
                    if(currentWord.isNotEmpty() && switcher.childCount > 0)switcher.setText(currentWord)
                }
            }
            switchers.clear()
        }

        /** The tip a switcher shows while no search word is known. */
        fun getDefaultTip(switcher: SearchTextSwitcher): String = switcher.defSearchTip
    }
    public var layoutListenerAdded = false

    suspend fun initialize() {
        // Adds the layout listener and loads the words at most once per instance.
        if (!layoutListenerAdded) {
            layoutListenerAdded = true
            viewTreeObserver.addOnGlobalLayoutListener(
                SearchSwitcherLayoutListener(this)
            )
            NewsHotKeyRepository.loadSearchWords(false)
        }
    }

    fun showCurrentWord() {
        // setCurrentText swaps the text without the switch animation.
        if(currentWord.isNotEmpty() && childCount > 0)setCurrentText(currentWord)
        // Registration happens later on mainScope. The contains check keeps repeated calls from
        // adding duplicates.
        NewsCoroutineScopes.mainScope.launch {
            if (!activeSwitchers.contains(this@SearchTextSwitcher)) {
                RunSearchAnimCoroutine(this@SearchTextSwitcher)()
            }
        }
    }
    fun detach() {
        // The companion list holds views until removed here, so every registered switcher needs
        // this call.
        activeSwitchers.remove(this)
    }

    val curWord: String
        get() = currentWord

    // The search page's tips view (callbacks.InitRecommendSearchKeyCoroutine, SearchFocusListener):
    // the recommended words load once, the carousel turns them, and the word shown is the field's hint.
    suspend fun loadRecommendKeys() = initialize()

    fun startCarousel() = showCurrentWord()

    /** The word shown now, or null while none is known. */
    @JvmName("curWordOrNull")
    fun getCurWord(): String? = currentWord.ifEmpty { null }
}
