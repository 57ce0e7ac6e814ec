/*
 * Bundles several unrelated deferred actions into one Runnable: the caller supplies an opcode and
 * two untyped operands, and run() casts the operands to the types that opcode expects and performs
 * that one action. If an operand does not match its opcode's types, run() throws
 * ClassCastException. Any opcode other than 0 to 6 falls to the last branch, which expects an o0
 * target and an android.util.Pair argument. The branches share no state and read only target and
 * argument.
 */
package app.dispatch3

import android.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIds
import app.ui.binding.ActivityMainBinding
import app.ui.binding.TodayBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.home.news.TodayFragment
import com.gallatra.android.novanews.ui.home.video.HomeVideoFragment
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.maticoo.sdk.om.OmFriendlyViewBean
import com.maticoo.sdk.om.OmSession
import com.maticoo.sdk.video.exo.o0
import com.maticoo.sdk.video.exo.video.w_2
import com.maticoo.sdk.video.exo.video.y_2
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import com.optimobi.ads.optAdApi.listener.OptAdLoadListener
import kotlin.jvm.internal.Ref

/**
 * Runs one of several deferred actions; [opcode] selects the action,
 * [target] and [argument] are its operands.
 */
class ActionRunnable(
    @JvmField val opcode: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    override fun run() {
        when (opcode) {
            0 -> {
                (target as w_2).a(argument as y_2)
            }
            1 -> {
                // The call runs only when ce.a_2.b returns false for the j_2 class. Any Throwable
                // from the casts or the call is caught and passed to ce.a_2.a with that same class
                // instead of propagating.
                if (!ce.a_2.b(com.facebook.appevents.j_2::class.java)) {
                    try {
                        val accessTokenAppId = target as com.facebook.appevents.a_2
                        val appEvents = argument as com.facebook.appevents.w_2
                        com.facebook.appevents.k_2.a(accessTokenAppId, appEvents)
                    } catch (e: Throwable) {
                        ce.a_2.a(com.facebook.appevents.j_2::class.java, e)
                    }
                }
            }
            2 -> {
                CrashlyticsCore.c(target as CrashlyticsCore, argument as Throwable)
            }
            3 -> {
                OmSession.c(target as OmSession, argument as OmFriendlyViewBean)
            }
            4 -> {
                val fragment = target as TodayFragment
                // The binding, its recycler view and a LinearLayoutManager may each be absent, and
                // every step is null-safe, so in those cases this branch does nothing.
                val binding = fragment.binding as TodayBinding?
                var manager: LinearLayoutManager? = null
                val layoutManager: RecyclerView.LayoutManager? = binding?.recyclerView?.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    manager = layoutManager
                }
                val position = argument as Ref.IntRef
                // The item at position.element is placed flush with the top, at offset 0, so
                // element 5 puts item 5 at the top edge. The binding is then read again and the
                // same index is passed to ViewUtils.scrollToPosition.
                manager?.scrollToPositionWithOffset(position.element, 0)
                val currentBinding = fragment.binding as TodayBinding?
                currentBinding?.recyclerView?.let { ViewUtils.scrollToPosition(it, position.element) }
            }
            5 -> {
                // If the listener is null the callback is skipped, and the argument is cast only
                // when the listener exists.
                val listener: OptAdLoadListener? = (target as nm.h_2).u
                listener?.onAdLoadFirst(argument as OptAdInfo)
            }
            6 -> {
                val activity = target as MainActivity
                val fragment: HomeVideoFragment? = activity.homeVideoFragment
                // Without a video fragment, nothing happens, and the tab does not switch either.
                if (fragment != null) {
                    val newsId = (argument as News).newsId
                    fragment.source = "Push"
                    fragment.pushNewsId = newsId
                    // Source and push id are set before the reload, so the reload sees them. A
                    // fragment that is not yet loaded is not reloaded here.
                    if (fragment.isLoaded) {
                        fragment.loadData()
                    }
                    (activity.getBinding() as ActivityMainBinding).bottomNavigation.selectedItemId =
                        ResourceIds.navigation_video
                    (activity.getBinding() as ActivityMainBinding).bottomNavigation.performClick()
                    // After the selected item is set and clicked, selectNavigation is also called
                    // with true for the same video item.
                    activity.selectNavigation(ResourceIds.navigation_video, true)
                }
            }
            else -> {
                (target as o0).a(argument as Pair<*, *>)
            }
        }
    }
}
