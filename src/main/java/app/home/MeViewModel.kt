/*
 * Holds the Me screen's state and account actions. Logout starts in logout, which reads the stored
 * ThirdAuthModel from MMKV key third_auth_key; for types 2 and 3 it signs out of that SDK through
 * logoutThirdParty before running ToggleLoadingAction. emitLogoutState sends the logout request
 * with retry and, on success, clears the stored auth and saves the returned user, then either
 * resets push, follow, database and task caches or restarts the app when the returned language
 * differs. getNewsCache zips two size flows into cacheSize, updateNoticeBadge posts a capped badge
 * count on the event bus, and computeSize sums file sizes recursively.
 */
package app.home

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.UserCenter
import api.UserServiceHolder
import app.callback.ResultCallback
import app.coroutine.AppDispatchers
import app.coroutine.CoroutineLauncher
import eventbus.EventBus
import eventbus.EventBusHolder
import app.network.requestFlow
import app.locale.LocaleManager
import app.media.MediaFollowStore
import app.pay.billing.BillingClientWrapper
import app.push.data.NewsAnalyticsHelper
import app.request.RequestAction
import retry.ExceptionFilter
import retry.RetryPolicy
import app.task.TaskReqKt
import app.ui.action.ViewClickListener
import json.GsonProvider
import app.util2.LoginUtil
import app.util2.NewsCoroutineScopes
import app.util2.NewsFilter
import app.util2.PreferenceStore
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.NoticeBadgeEvent
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import com.gallatra.android.novanews.core.eventbus.RestartAppCommand
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.ThirdAuthModel
import com.gallatra.android.novanews.network.req.InitType
import com.gallatra.android.novanews.service.FCMService
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class MeViewModel : ViewModel() {
    val noticeCount = MutableLiveData<Int>()
    @JvmField
    val logoutState = MutableLiveData<Boolean>()
    @JvmField
    val forcedLogoutState = MutableLiveData<Boolean>()
    var lastCheckTime = 0L
    val db: NewsDb = NewsDb.getInstance(NewsApplication.appContext)
    val database: NewsDb get() = db
    /**
     * Built on the first Google sign-out and reused afterwards, so later sign-outs keep the client
     * made with the first activity and options.
     */
    var googleSignInClient: GoogleSignInClient? = null
    val signInState = MutableLiveData<Boolean>()
    /** The cache's size in bytes, and whether a clean-up has finished (CleanCacheTask). */
    val cacheSize = MutableLiveData<Long>()
    val cacheCleaned = MutableLiveData<Boolean>()

    fun logoutThirdParty(activity: FragmentActivity, forcedLogout: Boolean) {
        // A missing key, a read failure or a parse failure leaves type null; then neither branch
        // below runs and no follow-up action is invoked. logout only calls this for types 2 and 3.
        val type = try {
            var json = ""
            try {
                val stored = MMKV.defaultMMKV().decodeString("third_auth_key")
                if (stored != null) {
                    json = stored
                }
            } catch (e: Exception) {
                e.toString()
            }
            // Gson returns null for the empty string used when nothing is stored, which also gives
            // a null type.
            GsonProvider.get().fromJson(json, ThirdAuthModel::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        // Both follow-ups are built up front so the Google task listeners can capture them:
        // resetLoading runs only on cancel or failure, reEnableLogin on completion or straight
        // after the Facebook logout.
        val reEnableLogin = ToggleLoadingAction(forcedLogout, this)
        val resetLoading = LoadingFlagResetAction(forcedLogout, this)
        // 2: Facebook, 3: Google
        when (type?.type) {
            2 -> {
                // The Facebook SDK logout is synchronous, so the follow-up runs at once.
                LoginManager.getInstance().logOut()
                reEnableLogin.invoke()
            }

            3 -> {
                val googleSignInOptions =
                    GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(activity.getString(R.string.default_web_client_id))
                        .requestProfile()
                        .build()
                if (googleSignInClient == null) {
                    googleSignInClient = GoogleSignIn.getClient(activity, googleSignInOptions)
                }
                googleSignInClient?.signOut()
                    ?.addOnCompleteListener { reEnableLogin() }
                    ?.addOnCanceledListener { resetLoading() }
                    ?.addOnFailureListener { resetLoading() }
            }
        }
    }

    /**
     * Logs out, or with [forcedLogout] deletes the account: a third-party sign-in (Facebook,
     * Google) is signed out first and goes on when that completes; any other goes on at once.
     */
    fun logout(activity: FragmentActivity, forcedLogout: Boolean) {
        val type = try {
            // Same read as in logoutThirdParty, but any exception there, from MMKV or Gson, gives
            // a null type.
            GsonProvider.get().fromJson(MMKV.defaultMMKV().decodeString("third_auth_key") ?: "", ThirdAuthModel::class.java)?.type
        } catch (e: Exception) {
            null
        }
        // Example: a stored model with type 3 goes through the Google sign-out and continues from
        // its listener; no stored model, or type 1, calls ToggleLoadingAction straight away.
        if (type == 2 || type == 3) logoutThirdParty(activity, forcedLogout) else ToggleLoadingAction(forcedLogout, this).invoke()
    }

    fun emitLogoutState(forcedLogout: Boolean) {
        // forcedLogout only selects the LiveData that is handed to the error action and set to
        // true on success.
        val target = if (forcedLogout) forcedLogoutState else logoutState
        CoroutineLauncher.launch(
            viewModelScope,
            AppDispatchers.main + NewsCoroutineScopes.exceptionHandler
        ) {
            try {
                var json = ""
                try {
                    val stored = MMKV.defaultMMKV().decodeString("third_auth_key")
                    if (stored != null) {
                        json = stored
                    }
                } catch (e: Exception) {
                    e.toString()
                }
                GsonProvider.get().fromJson(json, ThirdAuthModel::class.java)
            } catch (e: Exception) {
                e.toString()
            }
            val initType = InitType.createLogout()
            // The filter matches only CancellationException; coroutine cancellation throws that
            // same type, since kotlinx aliases it, so cancelling the scope is matched too. How a
            // match steers retrying is up to RetryPolicy.
            UserServiceHolder.fetchWithRetry(
                port = UserServiceHolder.requestFlow(RequestAction(initType, 19)),
                retry = RetryPolicy(
                    true,
                    object : ExceptionFilter {
                        override fun filter(e: Throwable): Boolean = e is CancellationException
                    },
                ),
                onErrorAction = ViewClickListener(target, 15),
                onSuccessAction = { user ->
                    try {
                        // The stored third-party auth is removed before either branch, so a later
                        // logout call finds no type and skips the SDK sign-out.
                        PreferenceStore.remove(null, "third_auth_key")
                        val preUserId = user.user.id
                        val preLL = user.user.appLanguage
                        val currentLl = LocaleManager.getCurrentLanguage()
                        // The language-switch path saves the returned model, logs in again,
                        // applies the user's language and posts RestartAppCommand, then returns
                        // early. target is never set, and the FCM, follow-cache and database steps
                        // below are skipped.
                        if (user.user.appLanguage != LocaleManager.getCurrentLanguage().languages) {
                            UserCenter.saveAuthModel(user, true)
                            LoginUtil.relogin()
                            Thread.currentThread().name
                            LocaleManager.applyLanguage(NewsApplication.appContext, user.user.appLanguage)
                            LocaleManager.wrapContext(NewsApplication.appContext)
                            NewsAnalyticsHelper.reportSuspend()
                            val command = RestartAppCommand()
                            val bus = EventBusHolder.instance as EventBus?
                            if (bus != null) {
                                bus.post(false, RestartAppCommand::class.java.name, command)
                            }
                            return@fetchWithRetry
                        }
                        // saveAuthModel's result picks the branch: true only posts
                        // RefreshUserEvent; false also refreshes the session and resets the
                        // media-follow request sequence to 0 and the follow cache.
                        val save = UserCenter.saveAuthModel(user, true)
                        target.postValue(true)
                        PreferenceStore.putString("FCM_TOKEN", "")
                        FCMService.reset()
                        if (save) {
                            val event = RefreshUserEvent()
                            val bus = EventBusHolder.instance as EventBus?
                            if (bus != null) {
                                bus.post(false, RefreshUserEvent::class.java.name, event)
                            }
                        } else {
                            LoginUtil.refreshSession()
                            val event = RefreshUserEvent()
                            val bus = EventBusHolder.instance as EventBus?
                            if (bus != null) {
                                bus.post(false, RefreshUserEvent::class.java.name, event)
                            }
                            try {
                                // A failed MMKV write is swallowed so the follow cache is still
                                // reset.
                                MMKV.defaultMMKV().encode("media_follow_req_sequence_v2", 0L)
                            } catch (e: Exception) {
                                e.toString()
                            }
                            MediaFollowStore.followCache.reset(null)
                        }
                        NewsFilter.success()
                        val backgroundScope = NewsCoroutineScopes.backgroundScope
                        // Both database tasks are fire-and-forget on the background scope; the
                        // logout does not wait for them.
                        CoroutineLauncher.launch(
                            backgroundScope,
                            block = {
                                NewsDb.getInstance(NewsApplication.appContext).clearToadyCache()
                            })
                        CoroutineLauncher.launch(
                            backgroundScope,
                            block = {
                                NewsDb.getInstance(
                                    NewsApplication.appContext,
                                ).feedRecordDao()
                                    .selectAll()
                            })
                        BillingClientWrapper.handleState(
                            1,
                            ResultCallback(5),
                        )
                        TaskReqKt.clearTaskCache()
                    } catch (e: Throwable) {
                        e.toString()
                    }
                },
            )
        }
    }


    /**
     * The cache's size to cacheSize (the settings' clean-cache row): the stored news, scaled to their
     * count, and the image cache (Glide's disk cache); a part that fails counts 0.
     */
    fun getNewsCache() {
        // zip pairs the first value of each flow and sums them; if either flow completes without a
        // value, zip emits nothing and cacheSize keeps its old value. Example: news 2000000 and
        // images 5000000 post 7000000.
        val newsCache = kotlinx.coroutines.flow.flow { newsCacheFlowCoroutine(this@MeViewModel) }.catch { newsCacheFlowErrorCoroutine() }
        val imageCache = kotlinx.coroutines.flow.flow { emitGlideCacheSize(this) }.catch { imageCacheFlowCoroutine() }
        // Collecting runs on the IO dispatcher, which is why postValue rather than setValue is
        // used.
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            newsCache.zip(imageCache) { news, images -> news + images }
                .catch { emitEmptyGlideCacheSize(this, it) }
                .collect { cacheSize.postValue(it) }
        }
    }

    /**
     * Badge count is the unread pushed news (resident pushes left out) plus the stored unread count, capped at 99. For
     * example, 3 + 120 gives 99 and 3 + 5 gives 8.
     */
    suspend fun updateNoticeBadge() {
        val residentCount = NewsDb.getInstance(NewsApplication.appContext).getTopicDao()
            .deletePushNewsRecord("resident_push") ?: 0
        val unreadCount = try {
            // decodeLong yields 0 for a missing key, and a read failure also counts 0.
            MMKV.defaultMMKV().decodeLong("unread_notice_count")
        } catch (e: Exception) {
            e.toString()
            0L
        }
        // toInt keeps only the low 32 bits of the stored Long, so a value outside Int range can
        // make the sum negative; the check below then posts no event.
        val count = minOf(residentCount + unreadCount.toInt(), 99)
        if (count >= 0) {
            val event = NoticeBadgeEvent(count)
            val bus = EventBusHolder.instance as EventBus?
            if (bus != null) {
                bus.post(false, NoticeBadgeEvent::class.java.name, event)
            }
        }

    }

    companion object {
        /**
         * Size in bytes: a file's length, or for a directory the sum over listFiles. A null
         * argument, an unlistable directory or a thrown exception counts 0. Example: a folder with
         * files of 100 and 250 bytes and a subfolder holding 50 gives 400.
         */
        @JvmStatic
        fun computeSize(directory: File?): Long {
            var size = 0L
            if (directory == null) {
                return size
            }

            try {
                if (directory.isDirectory) {
                    directory.listFiles()?.let { files ->
                        size = files.sumOf { computeSize(it) }
                    }
                } else {
                    size = directory.length()
                }
            } catch (ex: Exception) {
            }

            return size
        }
    }

    /**
     * The next remind (GetNoticeRemindJob, after a check or a failed one): the badge shown again from
     * the counts now stored; the next check comes with the next push (MeFragmentCallback2).
     */
    suspend fun scheduleNextRemind() = updateNoticeBadge()
}
