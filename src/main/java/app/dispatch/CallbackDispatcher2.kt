/*
 * Dispatches one single-argument callback to the behaviour picked by kind, acting on the object
 * held in target. Each branch first casts target, and often the argument, to the type that branch
 * expects, so a kind paired with the wrong target or argument fails with a cast exception. Kinds 0
 * to 28 have their own branches, and any other kind falls to the comment-insertion branch at the
 * end. Most branches return Unit. Kinds 13, 14 and 28 return what the call they wrap returns. Kind
 * 27 hands the whole version-check response to onVersionResponse, which reads and writes MMKV keys
 * shared with the rest of the app.
 */
package app.dispatch

import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import app.action.ReadOriginalBackCallback

import app.ads2.AdManager

import api.NewsApi as ApiService
import api.UserCenter

import app.colors.ColorRes
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes

import app.election.holder.ElectionCandidateH2hHolder

import json.GsonProvider

import app.location.CityLocator
import app.notification.NotificationHelper

import app.pay.billing.BillingClientWrapper
import app.pay.billing.BillingValidator

import app.permission.NotificationPermissionRequest

import app.share.ShareImageListener

import app.task.ActionType
import app.task.updateTaskItem

import app.news2.KeywordUtils as FollowTagManager

import app.ui.actions.NewsHtmlParagraphViewHolder

import app.ui.binding.ActivityAboutBinding
import app.ui.binding.ActivityLocalFollowCityBinding
import app.ui.binding.FragmentLikeVideoBinding
import app.ui.binding.FragmentVideoSearchBinding

import app.update.ForceUpdateGuard

import app.util2.AppVersionLogic
import app.util2.EventTracker
import app.util2.InstallStateListener
import app.util2.NewsCoroutineScopes
import app.util2.PreferenceStore
import app.util2.UpdateInfoCompleteListener
import app.util2.UpdateInfoFailureListener
import app.util2.UpdateInfoSuccessHandler
import app.util2.ViewUtils

import com.gallatra.android.novanews.ui.home.video.NewsCardItem as NewsVideoItem
import com.gallatra.android.novanews.ui.home.video.VideoPlayerType as PlayerType
import com.gallatra.android.novanews.ui.home.video.NewsCardItem as VideoItem

import app.widget.EmptyView

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.gallatra.android.novanews.AppGlobals
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.AddCommentEvent
import com.gallatra.android.novanews.core.eventbus.BlockMediaEvent
import com.gallatra.android.novanews.core.eventbus.DelUserContentEvent
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.event.PermissionStatusEvent
import com.gallatra.android.novanews.network.req.LoginReq
import com.gallatra.android.novanews.network.rsp.UserContent
import com.gallatra.android.novanews.network.rsp.VersionResp
import com.gallatra.android.novanews.service.FCMService
import com.gallatra.android.novanews.ui.base.NewsListFragment
import com.gallatra.android.novanews.ui.comment.CommentListFragment
import com.gallatra.android.novanews.ui.election.ElectionCandidateActivity
import com.gallatra.android.novanews.ui.home.news.ChargeCrimeFragment
import com.gallatra.android.novanews.ui.home.news.PreferenceFragment
import com.gallatra.android.novanews.ui.home.news.TodayFragment
import com.gallatra.android.novanews.ui.home.notice.PushNewsFragment
import com.gallatra.android.novanews.ui.home.video.BaseVideoFragment
import com.gallatra.android.novanews.ui.maps.EventNewsListFragment
import com.gallatra.android.novanews.ui.maps.SafetyReportActivity
import com.gallatra.android.novanews.ui.mycontent.MyContentLikeVideoFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentPostFragment
import com.gallatra.android.novanews.ui.news.detail.BaseNewsContentFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.settings.AboutActivity
import com.gallatra.android.novanews.ui.settings.AppSettingActivity
import com.gallatra.android.novanews.ui.settings.LocalFollowCitySettingsActivity
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.ui.topic.TopicFragment
import com.gallatra.android.novanews.ui.video.VideoSearchDetailFragment
import com.gallatra.android.novanews.ui.vip.ProductFragment
import com.gallatra.android.novanews.widget.interaction.InteractionView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Runs one of several callbacks, chosen by [kind], against the bound [target]. */
class CallbackDispatcher2(val target: Any?, val kind: Int) : (Any?) -> Any? {

    /**
     * Handles a version-check response for an AppVersionLogic target, in a fixed order: the
     * one-shot skip flag, a null response, and the manual "already latest" case come first. Next
     * it loads the ignored-version list, stores the response, and persists the force-update
     * record, package and splash class name. It then installs ForceUpdateGuard and branches on the
     * update method. Every path returns Unit.
     */
    private fun onVersionResponse(p0: Any?): Any {
        // The cast is to a nullable type, so a null argument passes it and is handled by the null
        // check below instead of throwing.
        val resp = p0 as VersionResp?
        val logic = target as AppVersionLogic
        // The flag is consumed here: resetting it means only this one response is skipped, and the
        // next check runs normally.
        if (AppGlobals.skipUpdateCheck) {
            AppGlobals.skipUpdateCheck = false
            logic.dismissLoading()
            return Unit
        }
        // A null response ends the check before any preference is read or written.
        if (resp == null) {
            logic.onCheckFinished()
            return Unit
        }
        // The toast is only for manual checks. An automatic check with no new version goes on,
        // persisting the response info and reaching the update-method branch.
        if (!resp.hasNewVersion() && logic.manualCheck) {
            logic.dismissLoading()
            val text = logic.context.getString(StringRes.App_Is_Latest_Version)
            ViewUtils.showToast(text)
            return Unit
        }
        // Ignored versions are stored as an MMKV array; a broken entry is reported and the array cleared.
        val ignoreVersions = ArrayList<String>()
        // Declared outside the try block so that the catch block can put the last raw entry read
        // into the crash report.
        var tempValue: String? = ""
        try {
            // Entries are stored under indexed keys next to a count. For example, a count of 3
            // reads ignore_version0, ignore_version1 and ignore_version2. Empty entries are
            // skipped.
            val count = PreferenceStore.getInt("ignore_version_array_index")
            for (i in 0 until count) {
                tempValue = PreferenceStore.getString("ignore_version$i")
                if (!TextUtils.isEmpty(tempValue)) {
                    val gson = GsonProvider.getGson()
                    // Each entry is parsed as JSON into a String. A malformed entry jumps to the
                    // catch block, and the list keeps only the entries read before it.
                    ignoreVersions.add(gson.fromJson(tempValue, object : TypeToken<String>() {}.type))
                }
            }
        } catch (e: Throwable) {
            try {
                // On a read failure, the user, the key and the failing raw value are attached to
                // the Crashlytics report. Then every indexed entry and the count are deleted, so
                // later reads start from an empty list.
                FirebaseCrashlytics.getInstance().setCustomKey("User", UserCenter.getCurrentUser()?.toString() ?: "")
                FirebaseCrashlytics.getInstance()
                    .setCustomKey("Data", "MMKV getArray key ignore_version, tempValue $tempValue, class ${String::class}")
                FirebaseCrashlytics.getInstance().recordException(e)
                val mmkv = MMKV.defaultMMKV()
                val count = PreferenceStore.getInt("ignore_version" + "_array_index")
                for (i in 0 until count) {
                    mmkv.removeValueForKey("ignore_version$i")
                }
                mmkv.removeValueForKey("ignore_version" + "_array_index")
            } catch (e2: Exception) {
            }
        }
        // The response is stored before info is checked, so logic keeps it even when info turns
        // out to be null.
        logic.versionResp = resp
        if (resp.info == null) {
            logic.onCheckFinished()
            return Unit
        }
        // A full-force response is persisted. Otherwise the stored record is removed, so a
        // force-update record from an earlier response does not stay behind.
        if (resp.info.isFullForce()) {
            PreferenceStore.putObject(resp.info, "key_force_update_version")
        } else {
            try {
                MMKV.defaultMMKV().removeValueForKey("key_force_update_version")
            } catch (e: Exception) {
            }
        }
        // The package name and splash class name are normalised to an empty string when blank,
        // then written to MMKV. Write failures are ignored so the check still reaches the update
        // branch.
        var pkg = if (resp.info.getPkg().length == 0) "" else resp.info.getPkg()
        val scn = resp.info.getScn()
        val splashClassName = if (scn != null && scn.length != 0) resp.info.getScn() else ""
        if (TextUtils.isEmpty(pkg)) {
            pkg = ""
        }
        try {
            MMKV.defaultMMKV().encode("key_force_update_pkg", pkg)
        } catch (e: Throwable) {
        }
        val splashName = if (!TextUtils.isEmpty(splashClassName)) splashClassName else ""
        try {
            MMKV.defaultMMKV().encode("key_splash_class_name", splashName)
        } catch (e: Throwable) {
        }
        // Runs with the application context after the force-update keys above have been written.
        ForceUpdateGuard.install(NewsApplication.appContext)
        // An update method of 2 shows the suggest-update prompt with the ignored versions. A
        // method of 1 goes through the Play in-app update query. Any other value just finishes the
        // check.
        val updateMethod = resp.info.getUpdateMethod()
        if (updateMethod != 1) {
            if (updateMethod != 2) {
                logic.onCheckFinished()
            } else {
                logic.showSuggestUpdate(resp, ignoreVersions)
            }
        } else if (resp.info != null) {
            // An automatic check of a non-forced, ignorable update finishes without querying Play.
            // A manual check of the same update still continues.
            if (resp.info.isNonForceAndIgnore() && !logic.manualCheck) {
                logic.onCheckFinished()
            } else {
                // The update counts as forced only when getForceUpdate() returns 1. The flag is
                // handed to the success handler.
                val isForce = resp.info.getForceUpdate() == 1
                // A new AppUpdateManager is created on each check and stored on logic, so the
                // listeners and later install steps use the same manager.
                logic.appUpdateManager = AppUpdateManagerFactory.create(logic.context)
                val manager = logic.appUpdateManager
                if (manager != null) {
                    // Shared by the update listeners below.
                    val updateStarted = Ref.BooleanRef()
                    // The complete and failure listeners get the same response and ignore list.
                    // All three listeners share the one updateStarted flag.
                    val task = manager.appUpdateInfo
                    task.addOnCompleteListener(UpdateInfoCompleteListener(logic, updateStarted, resp, ignoreVersions))
                    task.addOnFailureListener(UpdateInfoFailureListener(logic, updateStarted, resp, ignoreVersions))
                    val onSuccess = UpdateInfoSuccessHandler(logic, updateStarted, manager, isForce)
                    task.addOnSuccessListener { onSuccess.invoke(it) }
                    // The install-state listener is created once per logic and reused. It is
                    // registered with each newly created manager.
                    if (logic.installStateListener == null) {
                        logic.installStateListener = InstallStateListener(logic, manager)
                    }
                    logic.installStateListener?.let { manager.registerListener(it) }
                }
            }
        } else {
            logic.onCheckFinished()
        }
        return Unit
    }

    /**
     * Picks the branch by kind. The argument's meaning depends on the branch: an event, a result,
     * an API service or nothing.
     */
    override operator fun invoke(p0: Any?): Any? {
        return when (kind) {
            0 -> {
                (target as InteractionView).onActionClick()
                Unit
            }

            1 -> {
                val holder = target as NewsHtmlParagraphViewHolder
                // Images are reloaded only while the activity is not finishing and the holder is
                // still attached. Otherwise nothing happens.
                if (!holder.activity.isFinishing && holder.isAttached.get()) {
                    holder.reloadImages()
                }
                Unit
            }
            2 -> {
                // A null result does nothing. True hides the delete-account row and dismisses the
                // loading dialog. False dismisses the dialog and shows the failure toast.
                if (p0 != null) {
                    val result = p0 as Boolean
                    val activity = target as AboutActivity
                    if (result) {
                        ViewUtils.showToastRes(StringRes.App_Delete_Account4)
                        (activity.getBinding() as ActivityAboutBinding).tvDelAccount.visibility = View.GONE
                        activity.loadingDialog?.dismissAllowingStateLoss()

                    } else {
                        activity.loadingDialog?.dismissAllowingStateLoss()
                        val textId = activity.getString(StringRes.App_Login_Sign_Out_Fail)
                        ViewUtils.showToast(textId)
                    }
                }
                Unit
            }
            3 -> {
                // The click is tracked before the update check starts.
                EventTracker.track("Me_Update_Click")

                (target as AppSettingActivity).versionLogic.value.checkUpdate()
                Unit
            }
            4 -> {
                val p1 = p0 as LocationEvent
                // Only a location event with code 0 refreshes the city label. Any other code
                // leaves the current text unchanged.
                if (p1.code == 0) {
                    val viewBinding = (target as LocalFollowCitySettingsActivity).getBinding() as ActivityLocalFollowCityBinding
                    viewBinding.tvCity.text = CityLocator.getCurrentCityDisplayName()
                }
                Unit
            }
            5 -> {
                val holder = target as ElectionCandidateH2hHolder
                // Acts on the first candidate for which isDemocrat() is true; if none matches,
                // nothing happens. Inside run, name and id belong to that candidate. Tracking and
                // navigation happen only when the view's context is a FragmentActivity.
                holder.candidates.firstOrNull { electionCandidate -> electionCandidate.isDemocrat() }
                    ?.run {
                        holder.binding.root.context.run {
                            if (this is FragmentActivity) {
                                EventTracker.trackParams(
                                    "Election_Candidates_Who_Click",
                                    "from",
                                    "CandidatesH2h",
                                    "who",
                                    name
                                )
                                ElectionCandidateActivity.start(this, id)
                            }
                        }
                    }
                Unit
            }
            6 -> {
                target as ChargeCrimeFragment
                Unit
            }
            7 -> {
                (target as PreferenceFragment).onUserRefreshed()
                Unit
            }
            8 -> {
                val p1 = p0 as NetworkChangeEvent
                with(target as TodayFragment) {
                    // The pending flag is kept while the network is unavailable, so a later
                    // available event still refreshes.
                    if (pendingNetworkRefresh) {
                        if (p1.isAvailable) {
                            pendingNetworkRefresh = false
                            refresh()
                        }
                    }
                }
                Unit
            }
            9 -> {
                (target as PushNewsFragment).reloadForUser()
                Unit
            }
            10 -> {
                val activity = target as ShareAppActivity
                // A null shareFile does nothing. Both sizes are Int.MIN_VALUE, which is Glide's
                // Target.SIZE_ORIGINAL, so the bitmap loads at full size. The result goes to
                // ShareImageListener.
                activity.shareFile?.let {
                    com.bumptech.glide.Glide.with(activity)
                        .asBitmap()
                        .load(it)
                        .listener(ShareImageListener(activity))
                        .submit(Int.MIN_VALUE, Int.MIN_VALUE)
                }
                Unit
            }
            11 -> {
                val p1 = p0 as BlockMediaEvent
                // Rebuilds the list without the blocked media, and only NewsVideoItem entries are
                // kept. For example, items [A(m1), B(m2), C(m1)] with m1 blocked become [B].
                val list = ArrayList<VideoItem>()
                val fragment = target as BaseVideoFragment
                val adapter = fragment.videoAdapter
                for (item in adapter.items) {
                    if (item is NewsVideoItem && p1.mediaId != item.news.getMediaId()) {
                        list.add(item)
                    }
                }
                try {
                    // If the list still reaches the current position, the item now at that index
                    // becomes the current one and its detail loads on IO. For example, position 0
                    // in [B] selects B. Otherwise the current id is left as it was.
                    if (list.size > fragment.currentPosition) {
                        adapter.currentNewsId = (list[fragment.currentPosition] as NewsVideoItem).news.getNewsId()
                        val news = (list[fragment.currentPosition] as NewsVideoItem).news
                        fragment.lifecycleScope.launch(Dispatchers.IO) {
                            fragment.loadVideoDetail(news)
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                // The filtered list is applied even if the selection step above threw.
                adapter.setItems(list)
                Unit
            }
            12 -> {
                val request = target as NotificationPermissionRequest
                // The callback below always gets the result. Tracking, token refresh, channel
                // creation and the task update run only when notifications are enabled.
                val areNotificationEnabled =
                    (request.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()
                if (areNotificationEnabled) {
                    val context = request.context
                    EventTracker.trackNotificationEnabled()
                    FCMService.refreshToken()
                    NotificationHelper.createNotificationChannels(context)
                    updateTaskItem(ActionType.NOTICE_PERMISSION, 0L)

                    PermissionStatusEvent.checkNoticePermissonStatus()
                    EventTracker.trackSingleParam(request.eventName, "location", request.from)
                }
                request.callback.invoke(areNotificationEnabled)
                Unit
            }
            13 -> {
                (target as Function0<*>).invoke()
            }
            14 -> {
                val fragment = target as EventNewsListFragment
                // Builds the safety-news query from the fragment's state. Each cast of a value
                // throws if that value is null or of another type.
                val map = HashMap<String, Any?>()
                map["token"] = fragment.token
                map["scene"] = fragment.scene.value as Int
                map["report_type"] = fragment.reportType.value as Int
                map["top_category"] = fragment.topCategory.value as String
                map["category"] = fragment.category.value as String
                map["lat"] = fragment.lat.value as Double
                map["lon"] = fragment.lon.value as Double
                map["country"] = fragment.country.value as String
                map["admin_name"] = fragment.adminName.value as String
                map["city_name"] = fragment.cityName.value as String
                map["city_id"] = fragment.cityId.value as String
                map["for_city"] = fragment.forCity.value as Int

                // The argument is the API service, and the branch returns the result of the
                // request it starts.
                @Suppress("UNCHECKED_CAST") (p0 as ApiService).getCitySafetyNews(map as HashMap<String, Any>)
            }
            15 -> {
                val p1 = p0 as Throwable
                val activity = target as SafetyReportActivity
                // The error is shown on the main dispatcher through the activity's lifecycle
                // scope, so the work is dropped if the activity is destroyed first.
                activity.lifecycleScope
                    .launch(Dispatchers.Main) {
                        activity.showLoadError(p1)
                    }
                Unit
            }
            16 -> {
                (target as Function0<*>).invoke()
                Unit
            }
            17 -> {
                val adapter = (target as TopicFragment).topicAdapter.value
                // The old items are copied before clearing, because the merge with the followed
                // tags needs them after the adapter's list is emptied.
                val oldItems = ArrayList(adapter.items)
                adapter.items.clear()
                adapter.items.addAll(TopicFragment.mergeTopics(FollowTagManager.getFollowedTags(), oldItems))
                adapter.notifyDataSetChanged()
                Unit
            }
            18 -> {
                (target as ArrayList<String>).add(p0 as String)
                Unit
            }
            19 -> {
                // The argument pairs a page number with the loaded items. The refresh indicator
                // and the loading flag are cleared first, whatever the result.
                val paramsPair = p0 as Pair<*, *>
                val fragment = target as MyContentLikeVideoFragment
                val refreshBinding = fragment.binding as FragmentLikeVideoBinding?
                if (refreshBinding != null) {
                    refreshBinding.refreshLayout.isRefreshing = false
                }
                fragment.mViewModel.value.isLoading = false
                val mAdapter = fragment.mAdapter
                // Only a page above 0 changes the items. Page 1 replaces them, and later pages
                // append. For example, page 2 with 10 items after 20 gives 30. pageChanged records
                // whether the page number moved.
                if ((paramsPair.first as Number).toInt() > 0) {
                    val newPage = (paramsPair.first as Number).toInt()
                    fragment.pageChanged = fragment.page != newPage
                    fragment.page = newPage
                    val list = paramsPair.second as List<UserContent>
                    if (newPage == 1) {
                        val adapter = mAdapter.value
                        adapter.items.clear()
                        adapter.items.addAll(list)
                        adapter.notifyDataSetChanged()
                    } else {
                        val adapter = mAdapter.value
                        adapter.items.addAll(list)
                        adapter.notifyDataSetChanged()
                    }
                }
                val binding = fragment.binding as FragmentLikeVideoBinding?
                if (binding != null) {
                    val listView = binding.list
                    // The empty view is created and attached on the first empty result only, then
                    // reused. It and the list are shown or hidden according to whether the adapter
                    // holds any items.
                    if (mAdapter.value.items.size == 0) {
                        if (fragment.mErrorView == null) {
                            val errorView = EmptyView(fragment.requireContext())
                            fragment.mErrorView = errorView
                            errorView.setContent(StringRes.App_NoData, DrawableRes.no_fabulous, ColorRes.i1_4)
                            fragment.mErrorView?.attachTo(binding.container)
                        }
                        fragment.mErrorView?.visibility = View.VISIBLE
                        listView.visibility = View.GONE
                    } else {
                        fragment.mErrorView?.visibility = View.GONE
                        listView.visibility = View.VISIBLE
                    }
                }
                Unit
            }
            20 -> {
                val p1 = p0 as DelUserContentEvent
                val fragment = target as MyContentPostFragment
                // Removal runs in a coroutine on the fragment's lifecycle scope, so it is
                // cancelled with the fragment.
                fragment.lifecycleScope.launch {
                    fragment.removeUserContent(p1)
                }
                Unit
            }
            21 -> {
                val newsRspList = p0 as List<NewsModel>?
                val searchList = ArrayList<NewsVideoItem>()
                if (newsRspList != null) {
                    for (newsModel in newsRspList) {
                        if (newsModel is NewsModel.CommonNewsItem) {
                            val news = newsModel.news
                            if (news.getVideoId().startsWith("www.youtube", false)) {
                                searchList.add(NewsVideoItem(news, PlayerType.WEBVIEW))
                                continue
                            }
                            searchList.add(NewsVideoItem(news, PlayerType.EXOPLAYER))
                        }
                    }
                }
                val fragment = target as VideoSearchDetailFragment
                fragment.showResult(searchList)
                val binding = fragment.binding as FragmentVideoSearchBinding?
                if (binding != null) {
                    // The refresh indicator stops only after the result has been shown, and only
                    // while the binding exists.
                    binding.refreshLayout.isRefreshing = false
                }
                Unit
            }
            22 -> {
                // If there is no detail adapter, the flag is ignored.
                val p1 = p0 as Boolean
                (target as BaseNewsContentFragment<*>).detailAdapter?.setEnabled(p1)
                Unit
            }
            23 -> {
                val activity = target as NewsDetailActivity
                // The guide is hidden before onGuideClosed runs.
                activity.guideBinding?.guideView?.visibility = View.GONE
                activity.onGuideClosed()
                Unit
            }
            24 -> {
                EventTracker.track("Back_Home_Click")
                val activity = target as NewsLinkActivity
                // from values 1 and 6 show the splash ad with the same placement, and 7 uses
                // another placement; ReadOriginalBackCallback takes over after the ad. Any other
                // value goes back directly without an ad.
                when (activity.from) {
                    1 -> {
                        AdManager.showSplashAd(activity, "NewsDetails_ReadOriginalBack", ReadOriginalBackCallback(activity))
                    }
                    6 -> {
                        AdManager.showSplashAd(activity, "NewsDetails_ReadOriginalBack", ReadOriginalBackCallback(activity))
                    }
                    7 -> {
                        AdManager.showSplashAd(activity, "US_SafetyWarning_Detail_ReadOriginalBack", ReadOriginalBackCallback(activity))
                    }
                    else -> {
                        activity.goBack()
                    }
                }
                Unit
            }
            25 -> {
                val fragment = target as ProductFragment
                // Nothing happens when no product is selected. Otherwise the click is tracked and
                // the selected id is looked up among the loaded product details.
                fragment.subscriptionAdapter.selectedProduct?.let { skuModel ->
                    EventTracker.trackParams(
                        "SubscribePage_Buy_Click",
                        "ID",
                        skuModel.itemId,
                        "From",
                        BillingClientWrapper.fromPage
                    )

                    val productDetails = fragment.skuDetailsList.firstOrNull {
                        it.productId == skuModel.itemId
                    }
                    var playStoreVersion = ""
                    // With no matching details, the billing response code decides the failure
                    // report. A code other than BillingResponseCode.OK (0) also records the Play
                    // Store version and that code; a code of 0 is reported as code 402.
                    if (productDetails == null) {
                        val billingResult = BillingClientWrapper.billingClient.c()
                        BillingValidator.logResult(billingResult)
                        val responseCode = billingResult.responseCode
                        if (responseCode != 0) {
                            ViewUtils.showToastRes(StringRes.App_Subscribe_Content18)
                            try {
                                val packageManager = NewsApplication.appContext.packageManager
                                // On API 33 and above, the PackageInfoFlags overload is used;
                                // older versions use the int-flag overload. A null versionName
                                // becomes "error", and a lookup failure leaves the version empty.
                                val versionName = (if (Build.VERSION.SDK_INT >= 33)
                                    packageManager.getPackageInfo("com.android.vending", PackageManager.PackageInfoFlags.of(0))
                                else
                                    packageManager.getPackageInfo("com.android.vending", 0)).versionName
                                playStoreVersion = versionName ?: "error"
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                            EventTracker.trackParams(
                                "SubscribePage_Buy_Fail", "Code", "401", "From", BillingClientWrapper.fromPage,
                                "GooglePlayStoreVersion", playStoreVersion, "errorCode", responseCode.toString()
                            )
                        } else {
                            ViewUtils.showToastRes(StringRes.App_Subscribe_Fail)
                            EventTracker.trackParams("SubscribePage_Buy_Fail", "Code", "402", "From", BillingClientWrapper.fromPage)
                        }
                    } else {
                        val activity = fragment.activity
                        // With no host activity or no user power record, no purchase flow starts.
                        if (activity != null) {
                            val power = UserCenter.userPower
                            if (power != null) {
                                // The upgrade path applies only to a current subscriber whose
                                // monthType is below the selected period. For example, 1 against
                                // 12 upgrades. Everything else goes to a plain purchase.
                                if (power.isSubVip && power.monthType < skuModel.period) {
                                    // Upgrade of an existing subscription: replaces the purchase of the current product.
                                    val originProductId = power.itemId
                                    BillingClientWrapper.purchaseType = 1
                                    val productParamsList = listOf(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .setOfferToken(BillingValidator.getOfferToken(productDetails))
                                            .build()
                                    )
                                    val purchases = ArrayList<Purchase>()
                                    var tempValue: String? = ""
                                    try {
                                        // Reads the stored purchases from indexed keys in the same
                                        // way as the ignored-version list, with the same
                                        // report-and-clear handling on failure.
                                        val count = PreferenceStore.getInt("PURCHASE_TOKEN_LIST_array_index")
                                        for (i in 0 until count) {
                                            tempValue = PreferenceStore.getString("PURCHASE_TOKEN_LIST$i")
                                            if (!TextUtils.isEmpty(tempValue)) {
                                                val gson = GsonProvider.getGson()
                                                purchases.add(gson.fromJson(tempValue, object : TypeToken<Purchase>() {}.type))
                                            }
                                        }
                                    } catch (e: Throwable) {
                                        try {
                                            FirebaseCrashlytics.getInstance()
                                                .setCustomKey("User", UserCenter.getCurrentUser()?.toString() ?: "")
                                            FirebaseCrashlytics.getInstance().setCustomKey(
                                                "Data",
                                                "MMKV getArray key PURCHASE_TOKEN_LIST, tempValue $tempValue, class ${Purchase::class}"
                                            )
                                            FirebaseCrashlytics.getInstance().recordException(e)
                                            val mmkv = MMKV.defaultMMKV()
                                            val count = PreferenceStore.getInt("PURCHASE_TOKEN_LIST" + "_array_index")
                                            for (i in 0 until count) {
                                                mmkv.removeValueForKey("PURCHASE_TOKEN_LIST$i")
                                            }
                                            mmkv.removeValueForKey("PURCHASE_TOKEN_LIST" + "_array_index")
                                        } catch (e2: Exception) {
                                        }
                                    }
                                    var purchaseToken: String? = null
                                    // Searching from newest to oldest means the most recently
                                    // stored purchase that contains the current product supplies
                                    // the token.
                                    for (purchase in purchases.reversed()) {
                                        if (purchase.products.contains(originProductId)) {
                                            purchaseToken = purchase.purchaseToken
                                            break
                                        }
                                    }

                                    // With no stored token, the purchases are queried on IO and
                                    // the upgrade is handed to BillingClientWrapper. This happens
                                    // only when the activity is an AppCompatActivity.
                                    if (TextUtils.isEmpty(purchaseToken)) {
                                        val queryParams = QueryPurchasesParams.newBuilder()
                                            .setProductType("subs")
                                            .build()
                                        if (activity is AppCompatActivity) {
                                            CoroutineScope(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler).launch {
                                                BillingClientWrapper.upgradeWithQueriedPurchase(
                                                    activity, queryParams, originProductId, productParamsList
                                                )
                                            }
                                        }
                                    } else {
                                        val purchaseToken1 = purchaseToken
                                        if (purchaseToken1 != null) {
                                            // The old purchase token tells the billing flow which
                                            // subscription the new product replaces.
                                            val subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                                .setOldPurchaseToken(purchaseToken1)
                                                .build()
                                            val flowParams = BillingFlowParams.newBuilder()
                                                .setObfuscatedAccountId(BillingClientWrapper.getObfuscatedAccountId())
                                                .setProductDetailsParamsList(productParamsList)
                                                .setSubscriptionUpdateParams(subscriptionUpdateParams)
                                                .build()
                                            BillingClientWrapper.billingClient.launchBillingFlow(activity, flowParams)
                                        }
                                    }
                                } else {
                                    // Subscriptions need an offer token in their product params,
                                    // and set purchaseType 1. Other products are built without one
                                    // and set purchaseType 2.
                                    val productParams = if (productDetails.productType == "subs") {
                                        BillingClientWrapper.purchaseType = 1
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .setOfferToken(BillingValidator.getOfferToken(productDetails))
                                            .build()
                                    } else {
                                        BillingClientWrapper.purchaseType = 2
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .build()
                                    }
                                    val flowParams = BillingFlowParams.newBuilder()
                                        .setObfuscatedAccountId(BillingClientWrapper.getObfuscatedAccountId())
                                        .setProductDetailsParamsList(listOf(productParams))
                                        .build()
                                    BillingClientWrapper.billingClient.launchBillingFlow(activity, flowParams)
                                }
                            }
                        }
                    }
                }
                Unit
            }
            26 -> {
                val event = p0 as BlockMediaEvent
                val fragment = target as NewsListFragment
                // Uses the view's lifecycle scope, so the removal is cancelled when the view is
                // destroyed. Calling this while the fragment has no view throws.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.removeBlockedMedia(event)
                }
                Unit
            }
            27 -> {
                // Always returns Unit.
                onVersionResponse(p0)
            }
            28 -> {
                (p0 as ApiService).login(target as LoginReq)
            }
            else -> {
                // Handles every kind not listed above. The comment is inserted only when its news
                // id matches the fragment's news id.
                val event = p0 as AddCommentEvent
                val newId = event.commentInfo.newId
                val fragment = target as CommentListFragment
                if (newId == fragment.newsId) {
                    fragment.lifecycleScope.launch {
                        fragment.insertComment(event)
                    }
                }
                Unit
            }
        }
    }
}

/** The detail rows' taps turned on or off (CallbackDispatcher2 22): the shown rows are bound again in the new state. */
private fun androidx.recyclerview.widget.RecyclerView.Adapter<*>.setEnabled(enabled: Boolean) = notifyItemRangeChanged(0, itemCount, enabled)
