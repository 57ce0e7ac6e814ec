package app.dispatch4

import androidx.core.view.WindowInsetsCompat
import android.app.Application
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ads.core.AdUtil
import app.callbacks.RefreshRunnable
import com.gallatra.android.novanews.R.string as StringRes
import app.util2.EventTracker
import com.gallatra.android.novanews.ui.home.news.LocalFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentCommentNorFragment
import com.google.android.gms.tasks.OnFailureListener
import com.optimobi.ads.optAdApi.helper.AssistCallback
import screens.InsetsActivity
import screens.getToolbarBinding

// One object serving several callback interfaces; `kind` picks the target where an interface is shared.
// (The merged relays of ExoPlayer's listeners, Crashlytics' native component and Remote Config are left out.)
class MultiActionHandler(val target: Any, val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener,
    androidx.core.view.OnApplyWindowInsetsListener,
    OnFailureListener,
    AssistCallback {

    // Pads the activity root by the status bar (top) and navigation bar (bottom) insets.
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The target must be an InsetsActivity, or this cast throws before the try block is
        // reached.
        val activity = target as InsetsActivity
        val impl = insets
        try {
            val top = impl.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val bottom = impl.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val root = activity.getToolbarBinding().root
            root.setPadding(0, top, 0, bottom)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // This returns the fixed WindowInsetsCompat.CONSUMED value, not the insets passed in.
        return WindowInsetsCompat.CONSUMED
    }

    override fun onRefresh() {
        val target = this.target
        // Kind 4 means a LocalFragment, and every other kind is treated as a
        // MyContentCommentNorFragment.
        when (kind) {
            4 -> {
                val fragment = target as LocalFragment
                // This reloads page 1 first and then logs the refresh with the localized local-tab
                // title.
                fragment.loadNews(1)
                EventTracker.logEvent("Sum_Refresh_Click", "From", fragment.getString(StringRes.App_Home_Local))
            }
            else -> (target as MyContentCommentNorFragment).loadComments(true)
        }
    }

    override fun onFailure(exception: Exception) {
        // The exception is not passed on, so every failure just runs the refresh callback again.
        exception.localizedMessage
        (target as RefreshRunnable).invoke()
    }

    override fun reInitSdk() {
        AdUtil.init(target as Application)
    }
}
