package app.dispatch2

import android.content.Context
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.appsflyer.internal.AFb1vSDK
import com.appsflyer.internal.AFd1iSDK
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.home.MainWorldFragment
import com.gallatra.android.novanews.ui.post.PostQuoteActivity
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.maticoo.sdk.video.exo.A
import com.maticoo.sdk.video.exo.A0
import com.maticoo.sdk.video.exo.util.q_2
import ads.admob.AdEventFactory
import ads.admob.AdmobAd
import com.gallatra.android.novanews.R.string as StringRes
import java.util.concurrent.Callable

/**
 * One instance serves many unrelated callback interfaces. `kind` picks the branch where an
 * interface has more than one, and `target` must match the type that branch casts to, or the call
 * throws ClassCastException.
 */
class CallbackAdapter(
    val target: Any?,
    val kind: Int,
) :
    q_2,
    AFd1iSDK.AFa1zSDK,
    ListenerSet.Event<Any>,
    Continuation<Any?, Any?>, // Google Tasks Continuation
    SuccessContinuation<Any?, Any>, // Google Tasks SuccessContinuation
    OnCompleteListener<Any>, // Google Tasks OnCompleteListener
    SwipeRefreshLayout.OnRefreshListener, // SwipeRefreshLayout refresh listener
    OnPaidEventListener, // AdMob OnPaidEventListener
    TabLayoutMediator.TabConfigurationStrategy { // TabLayoutMediator callback

    /**
     * Only kind 0 takes the first handler; every other kind takes the second path.
     */
    override fun a(event: Any) {
        when (kind) {
            0 -> com.maticoo.sdk.video.exo.analytics.e_2.b(
                target as com.maticoo.sdk.video.exo.analytics.a_2,
                event as com.maticoo.sdk.video.exo.analytics.c_2
            )
            else -> A.b(target as com.maticoo.sdk.video.exo.v0_2, event as A0)
        }
    }

    override fun onConfigurationChanged(shouldWait: Boolean) {
        AFb1vSDK.d(target as AFb1vSDK, shouldWait)
    }

    override fun invoke(listener: Any) {
        AnalyticsCollector.j0(target as AnalyticsListener.EventTime, listener as AnalyticsListener)
    }

    /**
     * The task's outcome is never read, so true is passed on failure as well as success. A null
     * target makes this a no-op.
     */
    override fun onComplete(task: Task<Any>) {
        @Suppress("UNCHECKED_CAST")
        (target as ((Boolean) -> Any?)?)?.invoke(true)
    }

    /**
     * Only kind 3 goes to the worker; any other kind is treated as a remote-config continuation.
     */
    override fun then(task: Task<Any?>): Any? =
        when (kind) {
            3 -> CrashlyticsWorker.h(target as Callable<*>, task)
            else -> FirebaseRemoteConfig.b(target as FirebaseRemoteConfig, task)
        }

    override fun then(configContainer: Any?): Task<Any> =
        ConfigFetchHandler.b(target as ConfigFetchHandler.FetchResponse, configContainer as ConfigContainer)

    override fun onRefresh() {
        (target as RepliesListActivity).loadReplies(true)
    }

    /**
     * Kind 9 takes tab text from the fragment's tab list; any other kind uses fixed titles chosen
     * by position.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            9 -> {
                val fragment = target as MainWorldFragment
                // A position outside the fragment's list is caught and printed, so that tab is
                // left without text instead of crashing the mediator.
                try {
                    tab.setText(fragment.tabs.get(position).tabName)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            else -> {
                val ctx = target as PostQuoteActivity
                // Any position past 1 falls back to the news title.
                val title = when (position) {
                    0 -> (ctx as Context).getString(StringRes.App_Tab_News)
                    1 -> (ctx as Context).getString(StringRes.App_Home_Video)
                    else -> (ctx as Context).getString(StringRes.App_Tab_News)
                }
                tab.setText(title)
            }
        }
    }

    override fun onPaidEvent(value: AdValue) {
        val instance = (target as AdmobAd.LoadCallback).owner
        instance.ad.getResponseInfo()
        // The same event object is both logged and reported.
        val adEvent = AdEventFactory.create(4, value)
        instance.logEvent(adEvent)
        instance.reportEvent(adEvent)
    }
}
