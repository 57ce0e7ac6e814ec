package app.ui.callbacks

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.AsyncTask2
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.binding.RootLayoutBinding
import app.util2.EventTracker
import app.ui.actions.ElectionScheduleItemClick
import com.gallatra.android.novanews.ui.base.NewsVideoListFragment
import com.gallatra.android.novanews.ui.home.find.FollowFragment
import com.gallatra.android.novanews.ui.home.notice.PushNewsFragment
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.maticoo.sdk.video.exo.A
import com.maticoo.sdk.video.exo.A0
import com.maticoo.sdk.video.exo.v0_2
import com.maticoo.sdk.video.exo.util.q_2
import scheduling.ContextScheduler
import sync.SyncGuard
import t0.s_2
import t0.z0_2

/**
 * One object serves several callback interfaces. Only a() and onRefresh() branch on kind. The
 * other methods ignore kind and cast target to the type they need.
 */
class ListenerAdapter(
    private val target: Any,
    private val kind: Int
) : SwipeRefreshLayout.OnRefreshListener, q_2<Any?>,
    ListenerSet.Event<Any?>, Continuation<Any?, Any?>, OnSuccessListener<Any?>, SyncGuard.GuardedBlock<Any?>,
    s_2 {
    override fun a(p0: Any?) {
        when (kind) {
    1 -> {
        com.maticoo.sdk.video.exo.analytics.e_2.e(
            target as com.maticoo.sdk.video.exo.analytics.a_2,
            p0 as com.maticoo.sdk.video.exo.analytics.c_2
        )
    }
    else -> {
        A.f(target as v0_2, p0 as A0)
    }
    }
    }

    // Pads the root view by the top and bottom system insets.
    override fun b(view: View, insets: z0_2): z0_2 {
        val target = target as RootLayoutBinding
        // Only top and bottom insets are applied, and left and right padding are reset to 0. If
        // reading them throws, the error is printed and the padding is left unchanged.
        val impl = insets.a
        try {
            val top = impl.f(1).b
            val bottom = impl.f(2).d
            val root = target.root
            root.setPadding(0, top, 0, bottom)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The incoming insets are not returned; z0_2.b is returned in every case.
        return z0_2.b
    }

    override fun onRefresh() {
        when (kind) {
            0 -> {
        val target = target as FollowFragment
        target.refreshData()
        EventTracker.instance.logEventWithTwoParams(
            "Sum_Refresh_Click",
            "From",
            target.getString(StringRes.App_Home_Follow)
        )
    }
    // kind 4 reloads push news, passing -1L.
    4 -> {
        (target as PushNewsFragment).loadPushNews(-1L)
    }
    else -> {
        // The scroll listener's AsyncTask2 is reset before initData reloads the list. The cast
        // throws if the value holds another type.
        val target = target as NewsVideoListFragment
        (target.scrollListener.value as AsyncTask2).reset()
        target.initData()
    }
    }
    }

    override fun invoke(p0: Any?) {
        AnalyticsCollector.a0(
            target as AnalyticsListener.EventTime,
            p0 as AnalyticsListener
        )
    }

    /**
     * The success result is forwarded unchanged.
     */
    override fun onSuccess(p0: Any?) {
        (target as ElectionScheduleItemClick).invoke(p0)
    }

    override fun execute(): Any? {
        val target = target as ContextScheduler
        // Every active context is scheduled with 1. An empty store schedules nothing, and null is
        // always returned.
        for (eventTime in target.eventStore.loadActiveContexts()) {
            val eventDispatcher = target.workScheduler
            eventDispatcher.schedule(
                eventTime, 1
            )
        }
        return null
    }

    override fun then(p0: Task<Any?>): Any? {
        return FirebaseRemoteConfig.d(
            target as Task<*>,
            p0
        )
    }
}
