package app.home

import android.content.Intent
import android.view.View
import app.util2.EventTracker
import app.util2.NetworkUtil
import app.adapter.holder.ImagePageViewHolder
import app.callbacks.GuideSource
import eventbus.EventBusHolder
import app.model.reaction.ClickAction
import app.raldevik.WarningCallback
import com.gallatra.android.novanews.core.eventbus.PostElectionContentEvent
import com.gallatra.android.novanews.core.eventbus.RefreshEndEvent
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import com.gallatra.android.novanews.ui.home.MainWorldFragment
import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.home.NewsFragment
import com.gallatra.android.novanews.ui.home.en.MissingChildFragment
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.post.PostFeedFragment
import com.gallatra.android.novanews.ui.splash.NewGuideCountryActivity
import app.ui.binding.FavorNewsBinding

/**
 * One callback class serves several screens. The type picks the branch, and each branch casts
 * context and input to its own types, so a mismatched pair throws ClassCastException.
 */
class UiClickDispatcher(
    private val context: Any,
    private val type: Int,
) : (Any?) -> Unit {

    override fun invoke(input: Any?) {
        val target = context
        when (type) {
            0 -> { target as HomeDailyFragment ; input as View ; target.onActionClick.invoke() }
            1 -> {
                target as LocationGuideActivity ; input as View
                EventTracker.instance.logAnalyticsEvent("First_CityChoose_SelectOther_Click")
                // With no launcher set, the click is only logged.
                target.countryLauncher?.let { launcher ->
                    val intent = Intent(target, NewGuideCountryActivity::class.java)
                    intent.putExtra("key_start_from", GuideSource.LOCATION_GUIDE)
                    launcher.launch(intent)
                }
            }
            2 -> { target as MainWorldFragment ; input as View ; SearchActivity.launch(target.activity) }
            3 -> { target as MeFragment ; input as PostElectionContentEvent ; target.shouldRefresh = true }
            4 -> { target as NewsFragment ; input as View ; target.onMoreClick.invoke() }
            5 -> {
                target as PostFeedFragment ; input as View
                target.activity?.run {
                    // The post screen is not started while the activity is finishing or destroyed,
                    // but the popup is still dismissed. Dismiss failures are printed, not thrown.
                    if (!isDestroyed && !isFinishing) {
                        EventTracker.instance.logEventWithTwoParams("Home_Post_Click", "From", "Posts")
                        PostActivity.start(this)
                        target.showPostTips()
                    }
                    (this as? MainActivity)?.runCatching { popupWindow?.dismiss() }?.onFailure { it.printStackTrace() }
                }
            }
            6 -> { target as ImagePageViewHolder ; input as View ; target.onClick.invoke(input, "close", ClickAction.IMAGE_CLICK_TYPE_CLOSE) }
            7 -> {
                target as MissingChildFragment
                // A null list ends the callback before the refresh state is touched.
                val list = input as List<*>? ?: return
                val b = target.binding as FavorNewsBinding?
                val refreshing = b?.refreshLayout?.isRefreshing == true
                b?.refreshLayout?.isRefreshing = false
                if (refreshing) EventBusHolder.get()?.postEvent(false, RefreshEndEvent::class.java.name, RefreshEndEvent())
                // A non-empty list hides loading and is submitted. Otherwise the network check on the context
                // chooses between the error and empty views.
                when {
                    list.isNotEmpty() -> { target.hideLoading(); target.adapter?.submitList(list.filterIsInstance<com.gallatra.android.novanews.model.NewsModel>(), WarningCallback(refreshing, target)) }
                    !NetworkUtil.isNetworkAvailable(target.requireContext()) -> target.showError()
                    else -> target.showEmpty()
                }
            }
            else -> { target as Function0<*> ; input as View ; target.invoke() }
        }
    }
}
