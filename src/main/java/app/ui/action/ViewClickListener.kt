/*
 * Runs the action for one `kind` code, 0 through 19, from a single callback type. Each branch
 * casts `target` to the type that code expects, so a kind paired with the wrong target throws
 * `ClassCastException`. `rawArg` is read only by kind 12, which takes a list of news, and by the
 * default branch, which takes the clicked `View`. Every kind outside 0–19 goes to the earthquake
 * holder branch.
 */
package app.ui.action

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import app.util2.NetworkUtil
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.coroutine.CoroutineScopes
import app.news.RefreshCallback
import api.UserCenter
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.event.NewsEvent
import com.gallatra.android.novanews.network.event.NewsInterActiveEnum
import com.gallatra.android.novanews.ui.dialog.BlockAdsDialogFragment
import com.gallatra.android.novanews.ui.dialog.CameraPermissionDialog
import com.gallatra.android.novanews.ui.dialog.CommonDialog
import com.gallatra.android.novanews.ui.dialog.DelCommentDialog
import com.gallatra.android.novanews.ui.dialog.FutureWeatherDialog
import com.gallatra.android.novanews.ui.dialog.LocationChooseDialog
import com.gallatra.android.novanews.ui.dialog.NewsReportDialogFragment
import com.gallatra.android.novanews.ui.dialog.NoticePermissionNewDialog
import com.gallatra.android.novanews.ui.dialog.PermissionFsiRetentionDialog
import com.gallatra.android.novanews.ui.dialog.RateDialogFragment
import com.gallatra.android.novanews.ui.dialog.ReadMediaImagesPermissionDialog
import com.gallatra.android.novanews.ui.dialog.ShareImageToDialog
import com.gallatra.android.novanews.ui.dialog.UpgradedDialogCoroutine
import com.gallatra.android.novanews.ui.dialog.UpgradedDialogFragment
import com.gallatra.android.novanews.ui.election.ElectionDiscussFragment
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.home.MainLocalFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.post.PostQuoteActivity
import com.gallatra.android.novanews.ui.push.WeatherPushActivity
import com.gallatra.android.novanews.ui.vip.ProductionActivity
import com.gallatra.android.novanews.widget.MakeNewsNoInterestedCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.location.CityLocator
import app.share2.ShareItemType
import com.gallatra.android.novanews.R
import app.model.reaction.ClickAction
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.ViewUtils
import app.ads2.AdManager
import app.home.click.PostSourceType
import app.home.NoticeViewModel
import app.adapter.holder.EarthquakeViewHolder

/** Shared callback that runs the action selected by [kind] on the screen, dialog or holder in [target]. */
class ViewClickListener(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    /**
     * Each call runs exactly one branch. Most dialog branches finish by calling
     * `dismissAllowingStateLoss`, so they do not fail after the host's state has been saved.
     */
    override fun invoke(rawArg: Any?) {
        when (kind) {
            0 -> (target as CameraPermissionDialog).dismissAllowingStateLoss()
            1 -> {
                val dialog = target as CommonDialog
                // The result is posted under the key "CommonDialog" with action "cancel" while the
                // dialog is still attached, and only then is the dialog dismissed.
                val result = Bundle().apply { putString("action", "cancel") }
                dialog.setFragmentResult("CommonDialog", result)
                dialog.dismissAllowingStateLoss()
            }
            2 -> {
                EventTracker.logAnalyticsEvent("Comment_More_Copy")
                val dialog = target as DelCommentDialog
                // `requireContext` throws if the dialog is no longer attached.
                val clipboard = dialog
                    .requireContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip holds `dialog.content` as plain text.
                val clip = ClipData.newPlainText("", dialog.content)
                clipboard.setPrimaryClip(clip)
                ViewUtils.showShortToast(R.string.App_Share_Copied)
                dialog.dismissAllowingStateLoss()
            }
            3 -> {
                val dialog = target as FutureWeatherDialog
                // The detail screen opens for the current city, with "Deeplink" as its source tag.
                val city = CityLocator.getCurrentCity()
                WeatherDetailActivity.start(dialog.requireActivity(), city, "Deeplink")
                dialog.dismissAllowingStateLoss()
            }
            4 -> {
                val dialog = target as LocationChooseDialog
                // The analytics event and `onCitySelected` run only when a city was chosen. The
                // dialog is dismissed in either case.
                dialog.selectedCity2?.let { city ->
                    EventTracker.logEventWithTwoParams("Sum_Location_Number", "Style", "Server")
                    dialog.onCitySelected?.invoke(city)
                }
                dialog.dismissAllowingStateLoss()
            }
            5 -> {
                val dialog = target as NewsReportDialogFragment
                // A null `news` skips the event, the logging and the background work. The toast
                // and the dismiss below still happen.
                dialog.news?.let { news ->
                    NewsEvent.onNewsEvent(news, NewsInterActiveEnum.ActionNotInterested)
                    // Video and New log the same event with `dialog.from`. Discuss logs the fixed
                    // "Election_Post". Post, and any type not listed, log nothing.
                    when (news.objType) {
                        ObjTypeEnum.Video.type -> {
                            EventTracker.logEventWithTwoParams(
                                "Sum_NoneInterested_NoneInterested_Click", "From", dialog.from
                            )
                        }
                        ObjTypeEnum.New.type -> {
                            EventTracker.logEventWithTwoParams(
                                "Sum_NoneInterested_NoneInterested_Click", "From", dialog.from
                            )
                        }
                        ObjTypeEnum.Post.type -> Unit
                        ObjTypeEnum.Discuss.type -> {
                            EventTracker.logEventWithTwoParams(
                                "Sum_NoneInterested_NoneInterested_Click", "From", "Election_Post"
                            )
                        }
                    }
                    // The background work runs on IO in a scope created here, not in the dialog's
                    // `lifecycleScope`, with the shared exception handler.
                    CoroutineScopes.create(
                        Dispatchers.IO,
                        Dispatchers.IO,
                        NewsCoroutineScopes.exceptionHandler,
                    ).launch { MakeNewsNoInterestedCoroutine(news)() }
                }
                // This success toast is shown even when `news` was null.
                ViewUtils.showShortToast(R.string.App_Ratting_Success)
                dialog.dismissAllowingStateLoss()
            }
            6 -> (target as NoticePermissionNewDialog).openNotificationSettings()
            7 -> {
                val dialog = target as PermissionFsiRetentionDialog
                dialog.confirmCallback?.invoke()
                // The steps run in order: confirm, then clear `cancelCallback`, then dismiss.
                // Anything that reads `cancelCallback` during dismissal therefore sees null.
                dialog.cancelCallback = null
                dialog.dismissAllowingStateLoss()
            }
            // Picks a fixed rating of 3 stars.
            8 -> (target as RateDialogFragment).selectStars(3)
            9 -> (target as ReadMediaImagesPermissionDialog).openAppSettings()
            // Nothing happens when `shareHelper` is null.
            10 -> (target as ShareImageToDialog).shareHelper?.invoke(ShareItemType.ITEM_IMAGE_SAVE)
            11 -> {
                val dialog = target as UpgradedDialogFragment
                // The upgrade work runs in the dialog's `lifecycleScope`, so it is cancelled when
                // that lifecycle is destroyed.
                dialog.lifecycleScope.launch(block = UpgradedDialogCoroutine(dialog))
            }
            12 -> {
                val dialog = target as ElectionDiscussFragment
                // This is an unchecked cast. A null list is accepted and handled like an empty
                // one.
                val pageState = rawArg as List<News>?
                val binding = dialog.binding
                // The refresh state is read before it is cleared, so `RefreshCallback` learns
                // whether a swipe refresh started this load.
                val refreshing = binding?.refreshLayout?.isRefreshing == true
                binding?.refreshLayout?.isRefreshing = false

                // For an empty result, being offline hides the fab and shows the no-network view.
                // Being online shows the empty view and leaves the fab unchanged.
                if (pageState.isNullOrEmpty()) {
                    if (!NetworkUtil.isNetworkAvailable(dialog.requireContext())) {
                        dialog.fab?.visibility = View.GONE
                        dialog.showNoNetwork()
                    } else {
                        dialog.showEmpty()
                    }
                } else {
                    dialog.fab?.visibility = View.VISIBLE
                    dialog.showContent()
                    // Impression tracking is switched on before the list is submitted.
                    dialog.adapter?.enableImpressionTracking()
                    dialog.adapter?.submitList(pageState, RefreshCallback(refreshing, dialog, 1))
                }
            }
            13 -> (target as HomeDailyFragment).refreshData()
            14 -> {
                val dialog = target as MainLocalFragment
                // Without an attached activity that is neither finishing nor destroyed, the click
                // does nothing.
                val activity = dialog.activity
                if (activity != null &&
                    !activity.isFinishing &&
                    !activity.isDestroyed
                ) {
                    // The event is logged before the choice among three outcomes: the VIP screen,
                    // the block-ads dialog or a toast.
                    EventTracker.logEventWithTwoParams(
                        "NoAD_Icon_Click", "From", "Local"
                    )
                    if (UserCenter.isVip) {
                        ProductionActivity.start(activity, "Local_VIPIcon")
                    } else if (AdManager.isRewardBlockExpired()) {
                        BlockAdsDialogFragment.Launcher.showIfNeeded(
                            activity.supportFragmentManager,
                            "Local_NoADIcon",
                        )
                    } else {
                        ViewUtils.showToastText(activity.getString(R.string.App_NoADpop_Working))
                    }
                }
            }
            // This is an unchecked cast. `postValue` delivers on the main thread, so the branch
            // can run from any thread.
            15 -> (target as MutableLiveData<Boolean>).postValue(false)
            // Stops the loading state and clears the news value.
            16 -> (target as NoticeViewModel).run {
                loading.postValue(false)
                news.postValue(null)
            }
            17 -> {
                val dialog = target as PostActivity
                // Toggles between REPUBLIC and NULL. Any other current value becomes REPUBLIC. The
                // source view is refreshed after the change.
                dialog.sourceType =
                    if (dialog.sourceType == PostSourceType.REPUBLIC) {
                        PostSourceType.NULL
                    } else {
                        PostSourceType.REPUBLIC
                    }
                dialog.updateSourceView()
            }
            18 -> {
                val activity = target as PostQuoteActivity
                activity.finish()
            }
            19 -> {
                val dialog = target as WeatherPushActivity
                // The "Close" click is logged before the screen closes.
                dialog.logClick("Close")
                dialog.close()
            }
            else -> {
                // Any kind that is not handled above lands here. `rawArg` must be a non-null
                // `View`, or the cast throws.
                val view = rawArg as View
                val holder = target as EarthquakeViewHolder
                // Nothing happens until the holder has earthquake details.
                holder.detail?.let { info ->
                    holder.onClickListener(
                        view,
                        info,
                        ClickAction.CLICK_EARTHQUAKE_INFO,
                    )
                }
            }
        }
    }
}
