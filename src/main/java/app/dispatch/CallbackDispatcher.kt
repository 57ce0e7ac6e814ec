/*
 * Routes every invocation to one handler chosen by the integer kind fixed at construction: kinds 0
 * to 28 each have a branch, and any other value falls to the final branch for
 * NoticePermissionNewDialog. Each branch casts target, and usually arg, to the types that kind
 * expects, so a mismatched pair throws at the cast. No state is kept beyond the two constructor
 * values. Most branches return Unit, but kind 6 returns the unfollow call's result and kind 12
 * returns a Boolean. Several branches launch coroutines on a lifecycle scope, so their work is
 * cancelled along with that activity, fragment or view.
 */
package app.dispatch

import androidx.lifecycle.lifecycleScope
import api.NewsApi
import api.UserCenter
import app.location.CityLocator
import app.model.reaction.DialogQueueActivity
import com.gallatra.android.novanews.R.string as StringRes
import app.util.ContextUtils
import app.viewmodel.SharedDataViewModel
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.PreferenceStore
import app.util2.ViewUtils
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.AddReplyEvent
import com.gallatra.android.novanews.core.eventbus.BlockMediaEvent
import com.gallatra.android.novanews.core.eventbus.BrowserModeChangeEvent
import com.gallatra.android.novanews.core.eventbus.DelUserContentEvent
import com.gallatra.android.novanews.core.eventbus.FinishAcEvent
import com.gallatra.android.novanews.core.eventbus.FollowEvent
import com.gallatra.android.novanews.core.eventbus.LikeShareEvent
import com.gallatra.android.novanews.core.eventbus.LikeShareEventFromEnum
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.core.eventbus.NewsFontChangeEvent
import com.gallatra.android.novanews.core.eventbus.RefreshHomeEvent
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.deskwidget.MinSafetyMapDeskWidget
import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.model.TaskBean
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.model.election.ElectionCandidate
import com.gallatra.android.novanews.network.event.CityLocationEvent
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.base.BaseOldFeedFragment
import com.gallatra.android.novanews.ui.deskwidget.DeskWidgetQuickAddActivity
import com.gallatra.android.novanews.ui.dialog.AddWeatherWidgetTipDialog
import com.gallatra.android.novanews.ui.dialog.CameraPermissionDialog
import com.gallatra.android.novanews.ui.dialog.LocationChooseDialog
import com.gallatra.android.novanews.ui.dialog.NewGuideLocationDialog
import com.gallatra.android.novanews.ui.dialog.NoticePermissionNewDialog
import com.gallatra.android.novanews.ui.home.news.LocalFragment
import com.gallatra.android.novanews.ui.home.news.PreferenceFragment
import com.gallatra.android.novanews.ui.home.notice.PushNewsFragment
import com.gallatra.android.novanews.ui.home.video.BaseVideoFragment
import com.gallatra.android.novanews.ui.maps.EventNewsListActivity
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import com.gallatra.android.novanews.ui.me.read.ReadVideoFragment
import com.gallatra.android.novanews.ui.modifynickname.ModifyNickNameActivity
import com.gallatra.android.novanews.ui.news.detail.NewsContentFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.search.SearchContentFragment
import com.gallatra.android.novanews.ui.news.search.SearchMediasFragment
import com.gallatra.android.novanews.ui.settings.BrowserModeActivity
import com.gallatra.android.novanews.ui.settings.CitySearchActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import com.gallatra.android.novanews.ui.settings.NewsNotificationSettingsActivity
import com.gallatra.android.novanews.ui.settings.SelectLanguageActivity
import com.gallatra.android.novanews.widget.interaction.InteractionCommentView
import com.gallatra.android.novanews.widget.reading.ReadingMasterStatusView
import com.tencent.mmkv.MMKV
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shared callback for clicks and events of several screens; [kind] selects the handler
 * and [target] is the screen, view or object it acts on.
 */
class CallbackDispatcher(val target: Any, val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                (target as InteractionCommentView).onCommentClick()
                Unit
            }
            // Logs the click, applies mode 0 on screen and persists it to MMKV. A
            // BrowserModeChangeEvent is posted only when the activity's previous mode was not
            // already 0.
            1 -> {
                EventTracker.instance.logAnalyticsEvent("Sum_BigPicture_Click")
                val activity = target as BrowserModeActivity
                activity.applyMode(0)
                try {
                    // A failed write is caught here, so the screen still switches and the change
                    // event can still be posted.
                    MMKV.defaultMMKV().encode("browser_mode_key", 0)
                } catch (e: Exception) {
                    e.toString()
                }

                // This check must read the old mode before the next assignment overwrites it.
                // Otherwise the event would never be posted.
                if (activity.mode != 0) {
                    EventBusHolder.getBus()?.postEvent(
                        false,
                        BrowserModeChangeEvent::class.java.name,
                        BrowserModeChangeEvent(0)
                    )
                }
                activity.mode = 0
                Unit
            }
            // changed decides whether the city list is reloaded. For example, if code is 0 and the
            // stored country equals activity.country, changed becomes false and nothing reloads. A
            // nonzero code shows a toast and also leaves changed false.
            2 -> {
                val event = arg as LocationEvent
                val activity = target as CitySearchActivity
                var changed = true
                if (event.code == 0) {
                    if (activity.country != PreferenceStore.getString("key_location_country")) {
                        activity.country = PreferenceStore.getString("key_location_country")
                    } else {
                        changed = false
                    }
                    val city = CityLocator.getCurrentCity()
                    // Reports the current city's coordinates, name, admin code and state through
                    // CityLocationEvent.
                    CityLocationEvent.onEvent(city.lng, city.lat, city.cityName, city.adminCode, city.stateName)
                } else {
                    ViewUtils.showToast(activity.getString(StringRes.App_Location_Failed))
                    changed = false
                }
                // Runs on both success and failure, so row 0 is refreshed with the "location"
                // payload either way.
                activity.cityAdapter.notifyItemChanged(0, "location")
                if (changed) {
                    activity.viewModel.loadCities()
                }
                Unit
            }
            // A null city does nothing. Otherwise the fragment is told of the choice, the
            // locator's city is updated, and the fragment then redraws from that updated city.
            3 -> {
                val city = arg as City?
                if (city != null) {
                    val fragment = target as LocationSettingFragment
                    LocationSettingFragment.onCityChosen(fragment)
                    CityLocator.updateCityIfNeeded(city, true, false)
                    fragment.refreshCityInfo()
                }
                Unit
            }
            4 -> {
                arg as Boolean
                (target as NewsNotificationSettingsActivity).reloadSettings()
                Unit
            }
            5 -> {
                val locale = arg as String
                (target as SelectLanguageActivity).let { activity ->
                    activity.loadingDialog?.dismissAllowingStateLoss()
                    // The loading dialog is already dismissed at this point. An empty locale only
                    // reselects the current language and writes nothing to MMKV.
                    if (locale.isEmpty()) {
                        activity.selectCurrentLanguage()
                    } else {
                        try {
                            MMKV.defaultMMKV().encode("mmkv_user_change_language", true)
                        } catch (e: Exception) {
                            e.toString()
                        }
                        // applyLanguage runs on the IO dispatcher in the activity's
                        // lifecycleScope, after the user-change flag has been stored.
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            activity.applyLanguage(locale)
                        }
                    }
                    Unit
                }
            }
            // Sends the candidate's id under the "people_id" key and returns whatever
            // unFollowCandidate returns to the caller.
            6 -> {
                val api = arg as NewsApi
                val params = HashMap<String, Any>()
                params["people_id"] = (target as ElectionCandidate).getId()
                api.unFollowCandidate(params)
            }
            7 -> {
                val view = target as ReadingMasterStatusView
                // If the view has no context, or no activity can be found from it, nothing is
                // started.
                view.context?.let { context ->
                    ContextUtils.findActivity(context)?.let { activity ->
                        activity.startActivity(CitySearchActivity.createIntent(activity, 9))
                    }
                }
                Unit
            }
            8 -> {
                val event = arg as RefreshHomeEvent
                (target as LocalFragment).reload(0)
                Unit
            }
            9 -> {
                val networkEvent = arg as NetworkChangeEvent
                val fragment = target as PreferenceFragment
                // The flag is cleared even when the network is unavailable. So needsRefresh true
                // with isAvailable false clears the flag without refreshing, and later events skip
                // the refresh until the flag is set again.
                if (fragment.needsRefresh) {
                    fragment.needsRefresh = false
                    if (networkEvent.isAvailable) {
                        fragment.refresh()
                    }
                }
                Unit
            }
            10 -> {
                // Push news is reloaded only when arg is true.
                if (arg as Boolean) {
                    NewsApplication.appContext
                    (target as PushNewsFragment).loadPushNews()
                }
                Unit
            }
            11 -> {
                val event = arg as AddReplyEvent
                (target as BaseVideoFragment).videoAdapter.updateCommentCount(event.replyInfo.newId, true)
                Unit
            }
            12 -> {
                // Works as a predicate: target is the reference task and arg is the candidate. The
                // result is true when both share a taskId.
                val task = arg as TaskBean
                val event = target as TaskBean
                task.taskId == event.taskId
            }
            13 -> {
                (target as EventNewsListActivity).finish()
                Unit
            }
            14 -> {
                (target as SafetyMapActivity).onBackPressedDispatcher.onBackPressed()
                Unit
            }
            15 -> {
                val error = arg as Throwable
                (target as SharedDataViewModel).dataList.postValue(emptyList())
                Unit
            }
            16 -> {
                val videos = arg as List<*>
                (target as ReadVideoFragment).let { fragment ->
                    fragment.lifecycleScope.launch {
                        fragment.showReadVideos(videos)
                    }
                    Unit
                }
            }
            17 -> {
                // The Triple carries success in first and the photo string in third. The second
                // element is not read.
                val result = arg as Triple<*, *, *>
                val success = result.first as Boolean
                val activity = target as ModifyNickNameActivity
                // On success the stored user's photo is updated and saved, RefreshUserEvent is
                // posted, and only then is the nickname from the edit text submitted. On failure
                // the loading is hidden and a toast is shown.
                if (success) {
                    val photo = result.third as String
                    UserCenter.getCurrentUser()?.let { user ->
                        user.photo = photo
                        UserCenter.saveUser(user)
                    }
                    EventBusHolder.getBus()?.postEvent(
                        false,
                        RefreshUserEvent::class.java.name,
                        RefreshUserEvent()
                    )
                    activity.viewModel.modifyNickName(activity.binding.etNickname.text.toString())
                } else {
                    activity.hideLoading()
                    ViewUtils.showToastRes(StringRes.App_Upload5)
                }
                Unit
            }
            18 -> {
                val event = arg as NewsFontChangeEvent
                (target as NewsContentFragment).let { fragment ->
                    fragment.news?.let { news ->
                        if (news.objType != ObjTypeEnum.New.type) {
                            fragment.adapter?.reloadFontGear()
                            fragment.adapter?.notifyItemChanged(0, "changeFont")
                        } else {
                            fragment.lifecycleScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                                fragment.reloadContent()
                            }
                        }
                    }
                    Unit
                }
            }
            19 -> {
                val event = arg as LikeShareEvent
                (target as NewsDetailActivity).let { activity ->
                    activity.news?.let { news ->
                        if (event.news.newsId == news.newsId && event.from != LikeShareEventFromEnum.FROM_DETAIL_INTERACTION_VIEW_BANNER) {
                            // Copies the reaction data from the event's news into this activity's
                            // news before the reaction views are redrawn.
                            news.updateReactionInfo(event.news)
                            activity.refreshReactionViews()
                        }
                    }
                    Unit
                }
            }
            20 -> {
                val event = arg as FinishAcEvent
                (target as DialogQueueActivity<*>).let { activity ->
                    if (activity !is MainActivity) {
                        activity.finish()
                    }
                    Unit
                }
            }
            21 -> {
                val event = arg as BlockMediaEvent
                (target as BaseOldFeedFragment).let { fragment ->
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        fragment.onMediaBlocked(event)
                    }
                    Unit
                }
            }
            22 -> {
                EventTracker.instance.logEventWithTwoParams("Widget_Add_Click", "From", "Me")
                (target as DeskWidgetQuickAddActivity).let { activity ->
                    DeskWidgetHelper.addWidget(activity, MinSafetyMapDeskWidget::class.java, DeskWidgetHelper.DeskWidgetSource.Me)
                    activity.widgetShown = true
                }
                Unit
            }
            23 -> {
                val event = arg as DelUserContentEvent
                (target as SearchContentFragment).let { fragment ->
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        fragment.onUserContentDeleted(event)
                    }
                    Unit
                }
            }
            24 -> {
                val event = arg as FollowEvent
                (target as SearchMediasFragment).let { fragment ->
                    val adapter = fragment.mAdapter
                    // toMutableList copies only the list, so setting followStatus below changes
                    // the same media objects the adapter holds.
                    val items = adapter.currentList.toMutableList()
                    var foundIndex = -1
                    // Example: if mediaId matches the item at index 3 and isFollow is true, that
                    // item's followStatus becomes 1 and foundIndex becomes 3. With several
                    // matches, all are updated but foundIndex keeps the last one.
                    val updated = items.mapIndexed { index, item ->
                        (item as NewsMediaV2?)?.let { media ->
                            if (event.mediaId == media.mediaId) {
                                media.followStatus = if (event.isFollow) 1 else 0
                                foundIndex = index
                            }
                        }
                        Unit
                    }
                    if (foundIndex != -1) {
                        val updAdapter = fragment.mAdapter
                        // Only the recorded index is redrawn, with the "changeFollow" payload.
                        // When no item matched, the adapter is left untouched.
                        updAdapter.notifyItemChanged(foundIndex, "changeFollow")
                    }
                    Unit
                }
            }
            25 -> {
                (target as AddWeatherWidgetTipDialog).dismissAllowingStateLoss()
                Unit
            }
            26 -> {
                (target as CameraPermissionDialog).requestPermission()
                Unit
            }
            27 -> {
                EventTracker.instance.logEventWithTwoParams("Sum_Location_Number", "Style", "Server")
                (target as LocationChooseDialog).let { dialog ->
                    dialog.selectedCity2?.let { city ->
                        dialog.onChooseListener.invoke(city)
                    }
                    dialog.dismissAllowingStateLoss()
                }
                Unit
            }
            28 -> {
                (target as NewGuideLocationDialog).dismissAllowingStateLoss()
                Unit
            }
            else -> {
                // Reached by any kind not matched above. The dialog is dismissed whatever the
                // Boolean is, but arg must still pass the cast.
                val permissionGranted = arg as Boolean
                (target as NoticePermissionNewDialog).dismissAllowingStateLoss()
                Unit
            }
        }
    }
}
