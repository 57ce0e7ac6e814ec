/*
 * Dispatches view clicks to one of several screens, chosen by the integer kind fixed at
 * construction. The target is cast to the screen type that kind expects, so a mismatched target
 * and kind throws ClassCastException on the first click. Kinds 0 and 3 read the clicked view's tag
 * as a Boolean: true hides the offline view and retries loading, and false sets the screen's
 * settings flag and opens the system wireless settings. Kind 4 and the fallback skip taps that
 * ViewUtils.isFastClick reports as too fast, then clear search history or forward the typed search
 * key.
 */
package app.ui.callbacks

import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import app.util2.EventTracker
import app.util2.ViewUtils
import com.gallatra.android.novanews.ui.base.BaseListFragment
import com.gallatra.android.novanews.ui.home.find.FollowFragment
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import controls.ClickDelegate
import kotlinx.coroutines.launch
import callbacks.ClearSearchHistoryCoroutine
import app.ui.SearchEmptyView

class ClickHandler(val target: Any?, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The tag must be a non-null Boolean set when the view was built; a missing or
                // non-Boolean tag makes this cast throw.
                when (view.tag as Boolean) {
                    true -> {
                        (target as FollowFragment).run {
                            networkErrorView?.visibility = View.GONE
                            reload()
                        }
                    }
                    else -> {
                        (target as FollowFragment).run {
                            // The flag is set even when no activity resolves the settings intent
                            // and nothing is launched.
                            settingsOpened = true
                            val context = requireContext()
                            val intent = Intent("android.settings.WIRELESS_SETTINGS")
                            // resolveActivity returns null when no installed activity handles the
                            // action, and then startActivity is skipped, because it would
                            // otherwise throw ActivityNotFoundException.
                            if (intent.resolveActivity(context.packageManager) != null) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(intent)
                            }
                        }
                    }
                }
            }
            2 -> {
                (target as ClickDelegate).handleClick()
            }
            3 -> {
                when (view.tag as Boolean) {
                    true -> {
                        (target as BaseListFragment<*>).run {
                            noNetworkView?.visibility = View.GONE
                            refreshData()
                        }
                    }
                    else -> {
                        (target as BaseListFragment<*>).run {
                            // As in kind 0, this flag is set before the check, so it is true even
                            // if the settings screen never opens.
                            openedNetworkSettings = true
                            val context = requireContext()
                            val intent = Intent("android.settings.WIRELESS_SETTINGS")
                            if (intent.resolveActivity(context.packageManager) != null) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(intent)
                            }
                        }
                    }
                }
            }
            4 -> {
                // Taps that isFastClick reports as too fast are ignored.
                if (!ViewUtils.isFastClick()) {
                    (target as SearchActivity).run {
                        val viewModel = searchViewModel()
                        // The clearing runs in the view model's scope, so it is cancelled when
                        // that view model is cleared, not when the view is rebuilt.
                        viewModel.viewModelScope.launch { ClearSearchHistoryCoroutine(viewModel)() }
                        // Only searches with searchFrom equal to 1 log the delete event; the
                        // others clear the history without logging.
                        if (searchFrom == 1) {
                            EventTracker.logAnalyticsEvent("Home_Search_Delete_Click")
                        }
                    }
                }
            }
            else -> {
                if (!ViewUtils.isFastClick()) {
                    (target as SearchEmptyView).run {
                        // Passes the current text of etKey to the listener; when no listener is
                        // set, the click does nothing.
                        listener?.onQueryChanged(binding.etKey.text.toString())
                    }
                }
            }
        }
    }
}
