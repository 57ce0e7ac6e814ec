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
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.optimobi.ads.optAdApi.helper.AssistCallback
import screens.InsetsActivity

// One object serving several callback interfaces; `kind` picks the target where an interface is shared.
class MultiActionHandler(val target: Any, val kind: Int) :
    y1.i_2.b_2<Any?>,
    ListenerSet.Event<AnalyticsListener>,
    Deferred.DeferredHandler<CrashlyticsNativeComponent>,
    SuccessContinuation<Void?, Boolean>,
    SwipeRefreshLayout.OnRefreshListener,
    androidx.core.view.OnApplyWindowInsetsListener,
    OnFailureListener,
    AssistCallback {

    override fun a(listener: Any?, flags: v1.m_2) {
        (listener as v1.s_2.c_2).z(v1.s_2.b_2(flags))
    }

    // Pads the activity root by the status bar (top) and navigation bar (bottom) insets.
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The target must be an InsetsActivity, or this cast throws before the try block is
        // reached.
        val activity = target as InsetsActivity
        val impl = insets.a
        try {
            val top = impl.f(1).b
            val bottom = impl.f(2).d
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

    override fun handle(provider: Provider<CrashlyticsNativeComponent>) {
        CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy, provider)
    }

    override fun invoke(listener: AnalyticsListener) {
        AnalyticsCollector.F(target as AnalyticsListener.EventTime, listener)
    }

    override fun onFailure(exception: Exception) {
        // The exception is not passed on, so every failure just runs the refresh callback again.
        exception.localizedMessage
        (target as RefreshRunnable).invoke()
    }

    override fun reInitSdk() {
        AdUtil.init(target as Application)
    }

    override fun then(result: Void?): Task<Boolean> {
        return FirebaseRemoteConfig.g(target as FirebaseRemoteConfig, result)
    }
}
