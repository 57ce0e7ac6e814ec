package app.util2

import android.app.NotificationManager
import android.content.Context
import android.text.TextUtils
import api.UserCenter
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.LoadDeepLink
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.deeplink.DeepLinkData
import com.gallatra.android.novanews.model.deeplink.DeepLinkEnum
import com.gallatra.android.novanews.network.rsp.User
import com.gallatra.android.novanews.ui.splash.BaseSplashActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import deeplink.DeepLinkHolder
import eventbus.EventBusCore
import eventbus.EventBusProvider
import json.GsonProvider
import app.location.CityLocator
import app.push.notify.DeepLinkCrimeMapJob
import ui.callbacks.CrimeReportRepository
import java.lang.reflect.Type
import app.util.KeyValueStore

/*
 * More of EventTracker: its members that wait on classes of other parts that are not back yet
 * (the deep-link data and holder, PushNotifyTask),
 * kept here as extensions until they are; then they move into EventTracker and this file goes.
 */

    /**
     * 处理Deep Link推送事件
     */
    suspend fun EventTracker.handleDeepLinkPush() {
        val data: DeepLinkData = DeepLinkHolder.getData() ?: return
        // Returns before any push when there is no data or it was already handled; the holder is
        // left as it is.
        if (DeepLinkHolder.handled.get()) {
            return
        }
        val context: Context = NewsApplication.appContext
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // With notifications disabled, the default push runs instead and the deep-link data stays
        // in the holder.
        if (!notificationManager.areNotificationsEnabled()) {
            PushNotifyTask.requestShow(PushNotifyTask)
            return
        }
        val isDeepLinkPushed =
            try {
                MMKV.defaultMMKV().decodeBool("deep_link_push", false)
            } catch (e: Exception) {
                e.toString()
                false
            }
        // The deep-link push is shown at most once; later calls fall back to the default push.
        if (isDeepLinkPushed) {
            PushNotifyTask.requestShow(PushNotifyTask)
            return
        }
        val news: News? =
            try {
                val value =
                    try {
                        MMKV.defaultMMKV().decodeString("deep_link_news") ?: ""
                    } catch (e: Exception) {
                        e.toString()
                        ""
                    }
                // A missing or unparsable cached news object becomes null, and then no news push
                // is shown.
                GsonProvider.getGson().fromJson(value, News::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
        val deepLinkType: DeepLinkEnum? = data.deepLinkType
        val param = data.parameterMap["parm1"] as String?
        if (deepLinkType == null) {
            return
        }
        deepLinkType.toString()
        when (deepLinkType) {
            DeepLinkEnum.News, DeepLinkEnum.Category -> {
                try {
                    // The flag is set before the push, so even a News/Category link with no cached
                    // news counts as pushed.
                    MMKV.defaultMMKV().encode("deep_link_push", true)
                } catch (e: Exception) {
                    e.toString()
                }
                if (news != null) {
                    news.toString()
                    PushNotifyTask.pushNews(news)
                }
            }
            DeepLinkEnum.Weather -> PushNotifyTask.sendLocalDeepLinkPush()
            DeepLinkEnum.Criminal -> {
                val city: City? = CityLocator.getCurrentCity()
                val report = city?.let { CrimeReportRepository.queryCityReport(it) }
                if (report == null) PushNotifyTask.requestShow(PushNotifyTask) else DeepLinkCrimeMapJob(PushNotifyTask).invoke(report)
            }
            DeepLinkEnum.MissingChild -> PushNotifyTask.pushChildInfo(param)
            DeepLinkEnum.Wanted -> PushNotifyTask.pushPersonInfoType2(param)
            DeepLinkEnum.SeekPerson -> PushNotifyTask.pushPersonInfoType1(param)
            DeepLinkEnum.EarthQuake -> PushNotifyTask.pushEarthquake(param)
            // Lottery shows nothing but still clears the holder below.
            DeepLinkEnum.Lottery -> {}
            else -> PushNotifyTask.requestShow(PushNotifyTask)
        }
        // Reached for every known type, including the ones that fell back to the default push.
        DeepLinkHolder.clear()
    }
