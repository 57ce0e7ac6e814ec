/*
 * Works like a second, typed dispatcher: actionId picks a branch, and invoke casts target and p1
 * to the types that branch expects, throwing ClassCastException on a mismatch. Unlike the
 * Unit-returning variant, invoke returns Any?. Branches 6 and 10 return the result of a NewsApi
 * call, and every other branch returns Unit. In those two branches the roles are swapped, so p1 is
 * the API and target is the data the request is built from. Ids outside 0–14 go to the else
 * branch, which expects an EarthquakeDetailViewHolder.
 */
package app.ui.action

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.core.eventbus.PostElectionContentEvent
import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.req.FollowMediaReq
import com.gallatra.android.novanews.network.req.NoticeConfigReq
import com.gallatra.android.novanews.network.rsp.User
import com.gallatra.android.novanews.ui.dialog.NoticePermissionTipDialogFragment
import com.gallatra.android.novanews.ui.dialog.PermissionFsiRetentionDialog
import com.gallatra.android.novanews.ui.dialog.RateDialogFragment
import com.gallatra.android.novanews.ui.dialog.ReadMediaImagesPermissionDialog
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import com.gallatra.android.novanews.ui.dialog.ShareImageToDialog
import com.gallatra.android.novanews.ui.election.ElectionDiscussFragment
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.home.MainLocalFragment
import com.gallatra.android.novanews.ui.home.NoticeFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.post.PostQuoteActivity
import com.gallatra.android.novanews.ui.push.CrimeReportPushActivity
import com.gallatra.android.novanews.ui.push.WeatherPushActivity
import com.gallatra.android.novanews.ui.settings.LocalSettingActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment

import api.NewsApi

import app.adapter.holder.EarthquakeDetailViewHolder
import app.dispatch2.DeferredTask
import app.model.reaction.ClickAction
import app.share2.ShareItemType

import app.util2.EventTracker

import politics.PartyTag

// Click and event callbacks of several screens; actionId selects which one runs on target.
class MultiActionClickHandler(val target: Any?, val actionId: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (actionId) {
            0 -> {
                (target as PermissionFsiRetentionDialog).apply {
                    // The cancel callback fires before the binding is cleared and the dialog
                    // dismissed.
                    cancelCallback?.invoke()
                    binding = null
                    dismissAllowingStateLoss()
                }
            }
            1 -> {
                (target as RateDialogFragment).onRateSelected(4)
            }
            2 -> {
                (target as ReadMediaImagesPermissionDialog).dismissAllowingStateLoss()
            }
            3 -> {
                (target as ShareDialog).dismissAllowingStateLoss()
            }
            4 -> {
                (target as ShareImageToDialog).shareHelper?.invoke(ShareItemType.ITEM_IMAGE_MESSAGE)
            }
            // The new post is put at index 0 of a copy of the adapter's read-only current list, so
            // it shows first. If the adapter is null, the event is dropped.
            5 -> {
                val event = p1 as PostElectionContentEvent
                (target as ElectionDiscussFragment).adapter?.let {
                    try {
                        val items =
                            it.currentList.toMutableList().apply {
                                add(0, NewsModel.ElectionDiscussItem(event.news))
                            }
                        // onNewPostAdded runs before the new list is submitted.
                        target.onNewPostAdded()
                        // DeferredTask(target, 8) is the commit callback, which ListAdapter runs
                        // once the diff has been applied.
                        it.submitList(items, DeferredTask(target, 8))
                        NoticePermissionTipDialogFragment().apply {
                            arguments =
                                Bundle().also { b -> b.putInt("arg_type", 2) }
                            showDialog(target.parentFragmentManager)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            6 -> {
                // The follow request uses only the media's mediaId, and its result goes straight
                // back to the caller.
                return (p1 as NewsApi).followMedia(FollowMediaReq(mediaId = (target as NewsMediaV2).mediaId))
            }
            7 -> {
                (p1 as LocationEvent)
                (target as HomeDailyFragment).onLocationChanged()
            }
            // p1 must be a View, although only the fragment's activity is used.
            8 -> {
                (p1 as View)
                LocalSettingActivity.start(
                    (target as MainLocalFragment).requireActivity(),
                    LocationSettingFragment.LocationSettingFrom.Located_City
                )
            }
            // A back press is dispatched only while an attached activity is neither finishing nor
            // destroyed.
            9 -> {
                (target as NoticeFragment).activity?.takeIf { activity ->
                    !activity.isFinishing && !activity.isDestroyed
                }?.onBackPressedDispatcher?.onBackPressed()
            }
            10 -> {
                val api = p1 as NewsApi
                (target as User)
                // Sends the user's five current notification flags unchanged and returns the API
                // result.
                return api.setNoticeConfig(
                    NoticeConfigReq(
                        replyNotice = target.replyNotice,
                        referNotice = target.referNotice,
                        likeNotice = target.likeNotice,
                        commentNotice = target.commentNotice,
                        likeContentNotice = target.likeContentNotice,
                    )
                )
            }
            11 -> {
                (p1 as View)
                (target as PostActivity).apply {
                    // Toggles the party: DEMOCRAT becomes NULL, and any other value, NULL
                    // included, becomes DEMOCRAT.
                    selectedParty = if (selectedParty == PartyTag.DEMOCRAT) PartyTag.NULL else PartyTag.DEMOCRAT
                    updatePartyButton()
                }
            }
            12 -> {
                (p1 as View)
                // The analytics event is logged even when no news is selected and the screen stays
                // open.
                EventTracker.logAnalyticsEvent("PostLink_Next_Click")
                (target as PostQuoteActivity).selectedNews?.let { news ->
                    val intent = Intent()
                    intent.putExtra("extra_obj_type", news.objType)
                    intent.putExtra("extra_link_id", news.newsId)
                    // -1 is Activity.RESULT_OK, so the caller receives the selected item's type
                    // and id.
                    target.setResult(-1, intent)
                    target.finish()
                }
            }
            13 -> {
                (p1 as View)
                (target as CrimeReportPushActivity).trackClick("Close")
                // Tracking runs before the push screen closes.
                target.closePush()
            }
            14 -> {
                (p1 as View)
                WeatherPushActivity.onCloseClicked(target as WeatherPushActivity)
            }
            else -> {
                val view = p1 as View
                (target as EarthquakeDetailViewHolder).detail?.let {
                    target.onClick(view, it, ClickAction.CLICK_EARTHQUAKE_INFO)
                }
            }
        }
        // Every branch without its own return yields Unit, including those that did nothing.
        return Unit
    }
}
