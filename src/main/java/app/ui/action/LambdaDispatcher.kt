/*
 * Packs many unrelated UI callbacks into one Function1 object, choosing the behaviour by the
 * integer kind and casting target to the type that branch needs. When a branch uses p1, p1 carries
 * that branch's input: a NewsApi, a City, a clicked View, or a list of News. Kind 8 is the only
 * branch whose result is used, because it returns the API call built from the view model's token.
 * Every other branch runs for its side effects, and invoke then returns Unit. A target of the
 * wrong type for its kind fails at the cast with ClassCastException.
 */
package app.ui.action

import app.util2.EventTracker
import api.NewsApi
import app.adapter.holder.MediaFollowViewHolder
import app.share2.ShareItemType
import app.ui.binding.GuideBinding
import app.ui.binding.HomeDailyBinding
import app.ui.binding.RelateNewsBinding
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.dialog.LocationGuideDialog
import com.gallatra.android.novanews.ui.dialog.NewsReportDialogFragment
import com.gallatra.android.novanews.ui.dialog.NoticePermissionTipDialogFragment
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptDialog
import com.gallatra.android.novanews.ui.dialog.PermissionHowFsiDialog
import com.gallatra.android.novanews.ui.dialog.PermissionNoticeRetentionDialog
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import com.gallatra.android.novanews.ui.dialog.ShareImageToDialog
import com.gallatra.android.novanews.ui.dialog.VideoSubscriptionGuideADialogFragment
import com.gallatra.android.novanews.ui.election.ElectionViewModel
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import com.gallatra.android.novanews.ui.home.MainLocalFragment
import com.gallatra.android.novanews.ui.home.NewsFragment
import com.gallatra.android.novanews.ui.home.PreferenceActivity
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.push.WeatherWarningPushActivity
import com.gallatra.android.novanews.ui.relate.RelateNewsFragment
import com.gallatra.android.novanews.ui.vip.ProductionActivity
import android.app.Activity
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.ui.action.RelateDiffCallback
import app.ui.callbacks.submitList

// Shared callback whose behaviour is selected by [kind]; [target] is the owner it acts on.
class LambdaDispatcher(val target: Any?, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val target = target
        val kind = kind
        val p1 = p1
        when (kind) {
            0 -> {
                (target as LocationGuideDialog).run {
                    // The dialog is dismissed before its optional onDismiss callback runs.
                    dismissAllowingStateLoss()
                    onDismiss?.invoke()
                }
            }
            1 -> {
                (target as NewsReportDialogFragment).run {
                    var from = this.from
                    // The source tag depends on the item's type. Video and New log the event with
                    // the dialog's own from value. Post logs nothing. Discuss logs the event with
                    // "Election_Post" and also reports under that tag. Any other type keeps the
                    // dialog's from value.
                    if (news?.objType == ObjTypeEnum.Video.type) {
                        EventTracker.instance.logEventWithTwoParams("Sum_NoneInterested_Others_Click", "From", this.from)
                        from = this.from
                    } else if (news?.objType == ObjTypeEnum.New.type) {
                        EventTracker.instance.logEventWithTwoParams("Sum_NoneInterested_Others_Click", "From", this.from)
                        from = this.from
                    } else if (news?.objType == ObjTypeEnum.Post.type) {
                        from = this.from
                    } else if (news?.objType == ObjTypeEnum.Discuss.type) {
                        EventTracker.instance.logEventWithTwoParams("Sum_NoneInterested_Others_Click", "From", "Election_Post")
                        from = "Election_Post"
                    }
                    val from0 = from ?: this.from
                    val fragmentManager = hostFragmentManager
                    fragmentManager?.let {
                        // The custom report dialog opens only if a host fragment manager exists,
                        // and it gets a news id of 0 when news is null. The current dialog is
                        // dismissed in either case.
                        customReportDialog.show(it, from0, news?.newsId ?: 0L)
                    }
                    dismissAllowingStateLoss()
                }
            }
            2 -> {
                (target as NoticePermissionTipDialogFragment).dismissAllowingStateLoss()
            }
            3 -> {
                EventTracker.instance.logAnalyticsEvent("AutoPop_Reject_Click")
                PermissionNoticeRetentionDialog().apply {
                    // Both callbacks of the retention dialog are bound to the same
                    // PermissionAcceptDialog, which also supplies the fragment manager the
                    // retention dialog is shown with.
                    onConfirm = (target as PermissionAcceptDialog)::handleToSettingAction
                    onDismiss = (target as PermissionAcceptDialog)::showNextDialog
                }.show((target as PermissionAcceptDialog).parentFragmentManager)
            }
            4 -> {
                (target as PermissionHowFsiDialog).dismissAllowingStateLoss()
            }
            5 -> {
                (target as ShareDialog).handleShareItemClick(ShareItemType.ITEM_LINE)
            }
            6 -> {
                (target as ShareImageToDialog).shareHelper?.invoke(ShareItemType.ITEM_IMAGE_TWITTER)
            }
            7 -> {
                (target as VideoSubscriptionGuideADialogFragment).run {
                    // If the dialog is not attached to an activity, nothing is logged or started
                    // and the dialog stays open.
                    activity?.run {
                        EventTracker.instance.logAnalyticsEvent("SubscribePageA_Short_Blank_Click")
                        ProductionActivity.start(this, "SubscribePageB_Short")
                        dismissAllowingStateLoss()
                    }
                }
            }
            8 -> {
                val api = p1 as NewsApi
                val subscribe = HashMap<String, Any>()
                // The request body holds a single "token" entry taken from the ElectionViewModel.
                subscribe["token"] = (target as ElectionViewModel).token

                return api.getElectionScheduleNews(subscribe)
            }
            9 -> {
                (target as HomeDailyFragment).run {
                    (binding as HomeDailyBinding?)?.run {
                        // The tab index wraps around: with 3 tabs and index 2, (2 + 1) % 3 = 0
                        // selects the first tab. At least one tab is needed because tabCount is
                        // the divisor.
                        val next = (currentTabIndex + 1) % tabLayout.tabCount
                        viewPager.setCurrentItem(next)
                    }
                }
            }
            10 -> {
                val city = p1 as City
                (target as LocationGuideActivity).run {
                    // The picked city is saved on the activity and its full display name is shown.
                    selectedCity = city
                    (requireBinding() as GuideBinding).cityText.text = city.fullDisplayName
                }
            }
            11 -> {
                (target as MainLocalFragment).run {
                    refresh()
                }
            }
            12 -> {
                (target as NewsFragment).run {
                    // If the fragment has no Activity, the whole branch ends here.
                    val activity = (activity as? Activity) ?:return@run
                    // The post screen opens only while the activity is alive.
                    if (!(activity.isDestroyed || activity.isFinishing)) {
                        EventTracker.instance.logEventWithTwoParams("Home_Post_Click", "From", "Foryou")

                        PostActivity.start(activity)

                        onPostEntryClicked()
                    }
                    (activity as? MainActivity)?.run {
                        try {
                            popupWindow?.dismiss()
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            13 -> {
                val view = p1 as View
                (target as PreferenceActivity).run {
                    // The click handler runs in a coroutine on the activity's lifecycleScope, so
                    // it is cancelled if the activity is destroyed.
                    lifecycleScope.launch {
                        onPreferenceClick(view)
                    }
                }
            }
            14 -> {
                (target as WeatherWarningPushActivity).run {
                    trackClick("Close")
                    closePage()
                }
            }
            15 -> {
                (target as MediaFollowViewHolder).run {
                    media?.let {
                        // Nothing happens while media is null. Otherwise the clicked view and the
                        // media are passed on with 0 as the third argument.
                        onClickListener(p1 as View, it, 0)
                    }
                }
            }
            else -> {
                (target as RelateNewsFragment).run {
                    // Any kind not matched above, negative values included, is treated as a
                    // RelateNewsFragment receiving loaded results.
                    val result = p1 as List<News>?
                    val relateBinding = binding as RelateNewsBinding?
                    val enable = relateBinding?.refreshLayout?.isRefreshing ?: false
                    relateBinding?.refreshLayout?.run {
                        setRefreshing(false)
                    }
                    // A null or empty result shows the network error state when no network is
                    // available, and the empty state otherwise.
                    if (result.isNullOrEmpty()) {
                        if (!app.util2.NetworkUtil.isNetworkAvailable(requireContext())) {
                            showNetworkError()
                        } else {
                            showEmpty()
                        }
                    } else {
                        showContent()

                        newsAdapter?.submitList(result, RelateDiffCallback(enable, this))
                    }
                }
            }
        }
        return Unit
    }
}
