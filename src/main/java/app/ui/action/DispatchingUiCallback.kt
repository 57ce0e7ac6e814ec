/*
 * Routes one callback to one of twelve actions, chosen by the actionType fixed at construction.
 * Each action casts fragmentRef to the dialog, fragment, view, binding or activity it expects and
 * acts on it, so a mismatched pair throws ClassCastException at that cast. Actions 1, 4 and 9 read
 * nullableParam as a list, an event or a pair, and the other actions ignore it. Several actions
 * hand their work to a coroutine on the owner's lifecycleScope or to another callback object
 * instead of doing it inline.
 */
package app.ui.action

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ListAdapter
import app.util2.EventTracker
import app.util2.PreferenceStore
import app.ui.binding.FavorNewsBinding
import app.ui.binding.PostSuccessTipBinding
import app.ui.callbacks.ActionDispatcher
import app.popup.AddDeskWidgetTipPop
import com.gallatra.android.novanews.core.eventbus.LocationChooseEvent
import com.gallatra.android.novanews.model.RealtimeNewsType
import com.gallatra.android.novanews.ui.dialog.LocationChooseDialog
import com.gallatra.android.novanews.ui.dialog.TimeTrendsTypeSelectDialog
import com.gallatra.android.novanews.ui.election.ElectionSingleCandidateFragment
import com.gallatra.android.novanews.ui.home.CitySearchFragment
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.home.MainWorldFragment
import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.home.NewsFragment
import com.gallatra.android.novanews.ui.home.NewsFragmentCoroutine
import com.gallatra.android.novanews.ui.home.news.TodayFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.post.PostActivityJob
import com.gallatra.android.novanews.ui.push.MorningNightPaperActivity
import com.gallatra.android.novanews.widget.NoticePermissionFloatingView
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

/**
 * 轻量级 UI Callback 动作。
 */
class DispatchingUiCallback(private val fragmentRef: Any, private val actionType: Int) : (Any?) -> Unit {
    /**
     * The suppression covers the unchecked cast of the adapter to ListAdapter<Any?, *> in action
     * 1.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(nullableParam: Any?) {
        when (actionType) {
            // Passes the entertainment type to the dialog's itemSpacing callback, then closes the
            // dialog, with state loss allowed.
            0 -> {
                (fragmentRef as TimeTrendsTypeSelectDialog).itemSpacing.invoke(RealtimeNewsType.ENTERTAINMENT)
                fragmentRef.dismissAllowingStateLoss()
            }
            1 -> {
                // The nullable cast lets a null list through, and the code below treats it like an
                // empty one.
                val newsList = nullableParam as List<*>?
                val fragment = fragmentRef as ElectionSingleCandidateFragment
                val binding = fragment.binding as FavorNewsBinding?
                val isRefresh: Boolean = binding?.refreshLayout?.isRefreshing ?: false
                binding?.refreshLayout?.setRefreshing(false)

                // A null or empty list shows either the empty state or the no-network state,
                // depending on the network check.
                if (newsList.isNullOrEmpty()) {
                    // For example, an empty result while offline shows the no-network view rather
                    // than the empty view.
                    if (app.util2.NetworkUtil.isNetworkAvailable(fragment.requireContext())) {
                        fragment.showEmpty()
                    } else {
                        fragment.showNoNetwork()
                    }
                } else {
                    fragment.showContent()
                    // Impression tracking is switched on before the new list reaches the adapter,
                    // and a null adapter skips both calls.
                    fragment.adapter?.enableImpressionTracking()
                    (fragment.adapter as ListAdapter<Any?, *>?)?.submitList(
                        newsList,
                        com.google.firebase.installations.d_2(isRefresh, fragment)
                    )
                }
            }
            2 -> (fragmentRef as AddDeskWidgetTipPop).onConfirmClick()
            3 -> {
                val binding = fragmentRef as PostSuccessTipBinding
                // 0 is View.VISIBLE, so the click is replayed only while the view is shown.
                if (binding.tvView.visibility == 0) {
                    binding.tvView.performClick()
                }
            }
            4 -> {
                val event = nullableParam as LocationChooseEvent
                PreferenceStore.putValue(null, "key_gps_location_city")
                // The chooser is filled with the two cities carried by the event and shown in the
                // fragment's child fragment manager, without a tag.
                LocationChooseDialog().apply {
                    setCities(event.city1, event.city2)
                    // The picked city goes back to the same CitySearchFragment through
                    // ActionDispatcher kind 27.
                    onCitySelected = ActionDispatcher(fragmentRef as CitySearchFragment, 27)
                }.show((fragmentRef as CitySearchFragment).childFragmentManager, null)
            }
            5 -> {
                val fragment = fragmentRef as HomeDailyFragment
                // A fragment without a context is not attached, so nothing is refreshed.
                if (fragment.context == null) return
                // The child fragment manager is only read while the fragment is added. Otherwise
                // the list stays null and no refresh happens.
                val children = if (!fragment.isAdded) null else {
                    fragment.childFragmentManager.fragments.filterIsInstance<TodayFragment>()
                }
                // Only the first TodayFragment child is refreshed, and with none the call is
                // skipped.
                val targetFragment = children?.firstOrNull()
                targetFragment?.refresh()
            }
            6 -> (fragmentRef as MainWorldFragment).refresh()
            7 -> (fragmentRef as MeFragment).handleClick()
            8 -> {
                val fragment = fragmentRef as NewsFragment
                // NewsFragmentCoroutine runs on the fragment's lifecycleScope, so it is cancelled
                // when the fragment is destroyed.
                fragment.lifecycleScope.launch(block = NewsFragmentCoroutine(fragment))
            }
            9 -> {
                // The param must be a non-null Pair, because a null or any other type makes this
                // cast throw.
                val pair = nullableParam as Pair<*, *>
                val activity = fragmentRef as PostActivity
                activity.lifecycleScope.launch(block = PostActivityJob(activity, pair))
            }
            10 -> {
                val activity = fragmentRef as MorningNightPaperActivity
                // The close click is logged before the page closes.
                activity.logClick("Close")
                activity.close()
            }
            else -> {
                // Any actionType above 10, or a negative one, lands here and expects a
                // NoticePermissionFloatingView.
                val floatingView = fragmentRef as NoticePermissionFloatingView
                EventTracker.logEventParam("AllowNotice_Permission_Skip", "location", floatingView.from)
                val currentTimeMillis = System.currentTimeMillis()
                try {
                    // The skip time is saved in the default MMKV. A failing write is caught and
                    // dropped, so the view below is still hidden.
                    MMKV.defaultMMKV().encode("key_last_click_notice_permission_dialog_close_time", currentTimeMillis)
                } catch (e: Exception) {
                    e.toString()
                }
                // 8 is View.GONE, so the view leaves the layout as well as the screen.
                floatingView.setVisibility(8)
            }
        }
    }
}
