package handlers

import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.ui.home.news.PreferenceFragment

/** Back online (kind 9: a category's feed): the feed loads again when it shows nothing. */
class NetworkChangeHandler(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        val fragment = target as PreferenceFragment
        if ((event as NetworkChangeEvent).isAvailable && fragment.feedAdapter?.currentList.isNullOrEmpty()) fragment.onRefreshRequested()
    }
}

/** The user changed (kind 7: a category's feed): CallbackDispatcher2 7 loads the feed again for them. */
typealias UserRefreshHandler = app.dispatch.CallbackDispatcher2
