/*
 * Runs the user-loading stage of splash start-up for a SplashViewModel. It fetches user info and
 * user power together, merges them and collects the result into the view model. It then connects
 * billing, applies the weather unit and starts weather loading in parallel. Next it sends follow
 * events for media sources, read from a stored auth model or from an indexed preference cache.
 * Finally it initializes app-level holders and refreshes the history-today repository. The steps
 * run in sequence, suspending at the collect and billing steps.
 */
package app.deeplink

import app.network.fetchFlow

import android.text.TextUtils
import app.util2.NewsCoroutineScopes
import androidx.lifecycle.viewModelScope
import api.UserCenter
import api.UserServiceHolder
import app.location.CityRepository
import app.pay.billing.BillingClientWrapper
import api.NewsApi
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.UserInfoRsp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import app.repository.mmkv.HistoryTodayRepository
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.AuthModel
import com.gallatra.android.novanews.model.NewUserMedia
import com.gallatra.android.novanews.network.event.MediaSourceEvent
import com.gallatra.android.novanews.network.req.editorchoice.EditorChoiceReq
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import json.GsonProvider

/**
 * Coroutine pour le chargement des informations utilisateur et la finalisation de l'initialisation.
 */
class UserLoadCoroutine(
    private val viewModel: SplashViewModel
) {
    suspend operator fun invoke() {
        val userService = UserServiceHolder
        @Suppress("UNCHECKED_CAST")
        val userInfoFlow = fetchFlow(userService) { api: NewsApi -> ShareDataActions(0)(api) as Flow<BaseResponse<UserInfoRsp>> }
        // Each source has its own catch, so an error in one goes to its own handler and does not
        // reach the combined catch unless that handler throws.
        val userInfoTaskFlow = userInfoFlow.catch { loadUserInfoErrorHandler(it) }
        val userPowerFlow = fetchFlow(userService) { api: NewsApi -> api.getUserPowerCall() }
        val userPowerTaskFlow = userPowerFlow.catch { loadUserPowerErrorHandler(it) }
        // combine emits only after both flows have emitted at least once, then again on each later
        // emission of either, pairing their latest values.
        val combinedFlow = combine(
            userInfoTaskFlow,
            userPowerTaskFlow,
            SplashUserInfoCombiner::combine
        )
        // collect suspends until both upstream flows complete, so billing and all later steps wait
        // for user loading. Errors still escaping, such as from the combiner, go to
        // LoadUserInfoCallback.
        combinedFlow.catch { with(LoadUserInfoCallback(viewModel)) { invoke(it) } }
            .collect(UserInfoCollector(viewModel))

        withContext(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) { BillingClientWrapper.connect(2) }

        CityRepository.applyWeatherUnit()

        // Launched in viewModelScope and not awaited, so weather loading may still run after this
        // function returns and is cancelled along with the view model.
        viewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            WeatherLoadCoroutine(viewModel)()
        }

        EditorChoiceReq.resetEditorChoiceReq()

        // 关联新用户曾关注的源
        val authModel = try {
            // Any read or parse failure yields null, which skips the whole follow step below.
            val jsonStr = MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
            GsonProvider.getGson().fromJson(jsonStr, AuthModel::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        if (authModel != null) {
            // isNew is compared with true, so a null or false value takes the cache path.
            if (authModel.user.isNew == true) {
                val followList = authModel.followList
                if (followList != null) {
                    MediaSourceEvent.onMediaSourceEvent(
                        followList.map { it.name },
                        MediaSourceEvent.ACTION_FOLLOW
                    )
                }
            } else {
                // The cache is stored as indexed keys: a count under the array-index key and one
                // JSON entry per index. For example, a count of 2 reads list0 and list1, and empty
                // entries are skipped.
                val newUserMediaList = ArrayList<NewUserMedia>()
                var tempValue: String? = ""
                try {
                    val size = app.util2.PreferenceStore.getInt("key_cache_new_user_follow_list_array_index")
                    for (i in 0 until size) {
                        tempValue = app.util2.PreferenceStore.getString("key_cache_new_user_follow_list$i")
                        if (!TextUtils.isEmpty(tempValue)) {
                            val resultList = GsonProvider.getGson().fromJson<NewUserMedia>(
                                tempValue,
                                NewUserMediaTypeToken().getType()
                            )
                            newUserMediaList.add(resultList)
                        }
                    }
                } catch (exception: Throwable) {
                    // On a read failure, tempValue holds the last entry read and is attached to
                    // the Crashlytics report along with the current user. Every indexed key and
                    // the index key are then removed so the cache is not read again. Entries
                    // parsed before the failure stay in newUserMediaList and are still sent below.
                    try {
                        FirebaseCrashlytics.getInstance().setCustomKey(
                            "User",
                            UserCenter.getCurrentUser()?.toString() ?: ""
                        )
                        FirebaseCrashlytics.getInstance().setCustomKey(
                            "Data",
                            "MMKV getArray key key_cache_new_user_follow_list, tempValue $tempValue, class ${NewUserMedia::class}"
                        )
                        FirebaseCrashlytics.getInstance().recordException(exception)
                        val mmkv = MMKV.defaultMMKV()
                        val size = app.util2.PreferenceStore.getInt("key_cache_new_user_follow_list_array_index")
                        for (index in 0 until size) {
                            mmkv.removeValueForKey("key_cache_new_user_follow_list$index")
                        }
                        mmkv.removeValueForKey("key_cache_new_user_follow_list_array_index")
                    } catch (nestedException: Exception) {
                        nestedException.toString()
                    }
                }
                if (!newUserMediaList.isEmpty()) {
                    MediaSourceEvent.onMediaSourceEvent(newUserMediaList.map { it.name }, MediaSourceEvent.ACTION_FOLLOW)
                    // The cached keys are cleared only after the follow event has been sent.
                    app.util2.PreferenceStore.putString("key_cache_new_user_follow_list", null)
                    app.util2.PreferenceStore.putArray("key_cache_new_user_follow_list", emptyList<NewUserMedia>())
                }
            }
        }

        NewsApplication.appStarted

        NewsApplication.AppHolder.initialize()

        // The shared repository is created on first use only, but refresh(true) runs on every
        // invocation.
        if (HistoryTodayRepository.repository == null) {
            HistoryTodayRepository.repository = HistoryTodayRepository()
        }
        HistoryTodayRepository.repository?.refresh(true)
    }
}
