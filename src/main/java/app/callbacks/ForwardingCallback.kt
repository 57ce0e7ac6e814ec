/*
 * Forwards four listener interfaces to a target screen. Which target is expected depends on the
 * method called and, for tab setup, on kind. Window insets push a ProductFragment view and its
 * header below the status bar. Refresh reloads a liked-video list. Tab setup names tabs from a
 * fragment's tab list. A fragment result triggers logout from the about screen.
 */
package app.callbacks

import androidx.core.view.WindowInsetsCompat
import app.util2.ViewUtils
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.binding.ProductBinding
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import com.gallatra.android.novanews.ui.home.NewsFragment
import com.gallatra.android.novanews.ui.home.en.SafetyWarningHomeFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentLikeVideoFragment
import com.gallatra.android.novanews.ui.settings.AboutActivity
import com.gallatra.android.novanews.ui.vip.ProductFragment
import com.google.android.material.tabs.TabLayout

/**
 * 按 kind 把各类库回调转发到目标对象。
 * (The merged relays of ExoPlayer's extractors, Firebase's deferred analytics and Crashlytics'
 * worker, and the ad SDK's player are left out.)
 */
class ForwardingCallback(val target: Any, val kind: Int) :
    androidx.fragment.app.FragmentResultListener,
    SwipeRefreshLayout.OnRefreshListener,
    androidx.core.view.OnApplyWindowInsetsListener,
    com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val p = target as ProductFragment
        try {
            // Example: a 24px status bar gives the view a top margin of 24 + dp(62) and the header
            // 24 + dp(7), each truncated to Int.
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.topMargin = (top + ViewUtils.dp(62)).toInt(); view.layoutParams = it }
            (p.binding as ProductBinding?)?.run { headerView.apply { (layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.topMargin = (top + ViewUtils.dp(7)).toInt(); layoutParams = it } } }
        } catch (e: Throwable) { e.printStackTrace() }
        // The same insets are returned, so they are not consumed here.
        return insets
    }
    override fun onRefresh() { (target as MyContentLikeVideoFragment).refresh(true) }
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            // Kind 7 reads tabName from NewsFragment, and any other kind reads title from
            // SafetyWarningHomeFragment. An out-of-range position is caught and leaves the tab
            // unlabeled.
            7 -> { val p = target as NewsFragment; try { tab.setText(p.tabs[position].tabName) } catch (e: Throwable) { e.printStackTrace() } }
            else -> { val p = target as SafetyWarningHomeFragment; try { tab.setText(p.tabs[position].title) } catch (e: Throwable) { e.printStackTrace() } }
        }
    }
    /**
     * Only RESULT_OK acts: it shows the loading dialog, reusing an existing one, then logs out.
     */
    override fun onFragmentResult(key: String, bundle: Bundle) { val p = target as AboutActivity; if (bundle.getInt("result") == Activity.RESULT_OK) { p.loadingDialog = (p.loadingDialog ?: LoadingDialogFragment()).also { it.show(p.supportFragmentManager) }; p.meViewModel.logout(p, true) } }
}
