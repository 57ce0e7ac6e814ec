/*
 * Routes window-inset, refresh, tab-title and fragment-result callbacks to the screen held in
 * `target`; only `onRefresh` looks at `kind`. Each method casts `target` to its own expected type,
 * so a mismatched target throws ClassCastException when that callback fires. Insets become padding
 * on a container, and a refresh reloads local news or the user's posts. Tabs get a News or Video
 * title, and a font result is broadcast on the event bus and then cleared.
 */
package app.dispatch4

import androidx.core.view.WindowInsetsCompat
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gallatra.android.novanews.R.string as StringRes
import eventbus.EventBus
import eventbus.EventBusHolder
import com.gallatra.android.novanews.core.eventbus.NewsFontChangeEvent
import com.gallatra.android.novanews.ui.home.local.NorLocalFragment
import com.gallatra.android.novanews.ui.me.favor.FavorActivity
import com.gallatra.android.novanews.ui.mycontent.MyContentPostFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.google.android.material.tabs.TabLayout

// One object serving several callback interfaces; `kind` picks the target where an interface is shared.
// (The merged relays of the ad SDK's player and bundled OkHttp, and Facebook's on-device model
// loader, are left out.)
class MixedCallbackHandler(val target: Any, val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener,
    com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy,
    androidx.fragment.app.FragmentResultListener,
    androidx.core.view.OnApplyWindowInsetsListener {

    // Pads the container by the status bar (top) and navigation bar (bottom) insets.
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val container: View = target as ViewGroup
        val impl = insets
        try {
            // Left and right padding are forced to 0, overwriting any horizontal padding; any
            // failure is printed and otherwise ignored.
            container.setPadding(0, impl.getInsets(WindowInsetsCompat.Type.statusBars()).top, 0, impl.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The insets are returned as received rather than consumed, so they still pass on to the
        // child views.
        return insets
    }

    override fun onRefresh() {
        val target = this.target
        // Kind 1 calls `loadNews(1)` on NorLocalFragment; every other kind is taken to be
        // MyContentPostFragment.
        when (kind) {
            1 -> (target as NorLocalFragment).loadNews(1)
            else -> (target as MyContentPostFragment).loadPosts(true)
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val context: Context = target as FavorActivity
        val titleRes: Int
        // Only position 1 gets the Video title; position 0 and any other position get News.
        when (position) {
            1 -> titleRes = StringRes.App_Home_Video
            else -> titleRes = StringRes.App_Tab_News
        }
        tab.setText(context.getString(titleRes))
    }

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // Results under any other request key are ignored.
        if (requestKey == "typeface_font_request_key") {
            val event = NewsFontChangeEvent()
            // With no bus, the event is skipped but the stored result is still cleared, so it is
            // not delivered again to a listener registered later.
            val bus = EventBusHolder.get() as EventBus?
            if (bus != null) {
                bus.post(false, NewsFontChangeEvent::class.java.name, event)
            }
            (target as NewsDetailActivity).supportFragmentManager.clearFragmentResult("typeface_font_request_key")
        }
    }
}
