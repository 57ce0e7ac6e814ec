package com.gallatra.android.novanews.ui.home

import app.home.UserPointUiCoroutine
import app.home.setDateCoroutine
import kotlinx.coroutines.CoroutineScope

/** The Me tab's user points and task dots load again (UiEventDispatcher 11). */
class MeFragmentLoader(private val fragment: MeFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = UserPointUiCoroutine(fragment).run()
}

/** The news tab's header loads again: the date and the countdown (UiEventDispatcher 12). */
class NewsFragmentLoader(private val fragment: NewsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = setDateCoroutine(fragment)
}

/** The news tab tapped again (DispatchingUiCallback 8): its feed for you refreshes. */
class NewsFragmentCoroutine(private val fragment: NewsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!fragment.isAdded) return
        fragment.childFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.home.news.TodayFragment>().firstOrNull()?.refresh()
    }
}
