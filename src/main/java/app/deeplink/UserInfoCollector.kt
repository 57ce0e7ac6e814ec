/*
 * Takes a pair of user-info and user-power responses, merges them into the stored auth model,
 * saves it, then tells the splash view model it is done. User info replaces the model's user,
 * config and election flag. If that user has no preference categories, ids cached locally are
 * appended to it and the cache is cleared. A present power response sets userPower and counts as
 * VIP, which can reset the user's VIP notice switch. Storage and parsing errors are caught and
 * swallowed.
 */
package app.deeplink

import app.util2.EventTracker
import app.util2.PreferenceStore
import android.text.TextUtils
import api.UserCenter
import com.gallatra.android.novanews.model.AuthModel
import com.gallatra.android.novanews.network.rsp.UserInfoRsp
import com.gallatra.android.novanews.network.rsp.UserPowerResp
import com.gallatra.android.novanews.ui.settings.NewsNotificationSettingsActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.FlowCollector
import json.GsonProvider

class UserInfoCollector<T>(
    private val viewModel: SplashViewModel
) : FlowCollector<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // Emitted values must be this Pair type, or the cast throws ClassCastException.
        val pair = value as Pair<UserInfoRsp?, UserPowerResp?>
        val userMMKVString = try {
            // A missing or unreadable stored model falls back to "".
            MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
        } catch (e: Exception) {
            e.toString()
            ""
        }
        val authModel = try {
            // Gson returns null for "", so authModel may be null and every later write through it
            // is skipped.
            GsonProvider.getGson().fromJson(userMMKVString, AuthModel::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }

        pair.first.toString()
        pair.first?.let {
            it.user.isNew
            UserCenter.checkAndUploadInfo(it.user)
            if (it.user.preferenceCategories.isNullOrEmpty()) {
                // Cached ids are stored as one JSON value per index; the count is kept under "_array_index"
                val arrayStrData = ArrayList<Int>()
                var tempValue: String? = ""
                try {
                    // Example: a stored count of 3 reads keys local_preference_ids_cache0 to 2,
                    // and empty entries are skipped.
                    val size = PreferenceStore.getInt("local_preference_ids_cache_array_index")
                    for (i in 0 until size) {
                        tempValue = PreferenceStore.getString("local_preference_ids_cache$i")
                        if (!TextUtils.isEmpty(tempValue)) {
                            val gson = GsonProvider.getGson()
                            arrayStrData.add(gson.fromJson(tempValue, object : TypeToken<Int>() {}.type))
                        }
                    }
                } catch (e: Throwable) {
                    // Report the unreadable cache and remove all of its entries
                    try {
                        FirebaseCrashlytics.getInstance().setCustomKey("User", UserCenter.getCurrentUser()?.toString() ?: "")
                        FirebaseCrashlytics.getInstance().setCustomKey("Data", "MMKV getArray key local_preference_ids_cache, tempValue $tempValue, class ${Int::class}")
                        FirebaseCrashlytics.getInstance().recordException(e)
                        val mmkv = MMKV.defaultMMKV()
                        // The count is read again so that entries 0 to count-1 and the count key
                        // itself are all removed.
                        val count = PreferenceStore.getInt("local_preference_ids_cache" + "_array_index")
                        for (i in 0 until count) {
                            mmkv.removeValueForKey("local_preference_ids_cache$i")
                        }
                        mmkv.removeValueForKey("local_preference_ids_cache" + "_array_index")
                    } catch (e1: Exception) {
                        e1.toString()
                    }
                }
                arrayStrData.toString()
                if (arrayStrData.isNotEmpty()) {
                    // Creates the list if it is missing so the cached ids can be appended.
                    if (it.user.preferenceCategories == null)
                        it.user.preferenceCategories = ArrayList()
                    it.user.preferenceCategories.toString()
                    it.user.preferenceCategories?.addAll(arrayStrData)
                    try {
                        // The base key and the indexed entries are all removed here.
                        PreferenceStore.putArray("local_preference_ids_cache", emptyList<Int>())
                        PreferenceStore.remove("local_preference_ids_cache")
                    } catch (e: Exception) {
                        e.toString()
                    }
                }
            }

            val oldConfig = authModel?.config
            val newConfig = it.config
            oldConfig.toString()
            newConfig.toString()

            // Runs only when a stored model exists; the fresh response then overrides its user,
            // config and election flag.
            authModel?.apply {
                user = it.user
                config = it.config
                electionFlag = it.electionFlag
            }
            // The cpi value is saved only when the response carries one.
            it.cpi?.let { cpi -> EventTracker.saveCpiValue(cpi) }
        }
        // Becomes true whenever a power response is present, whatever its content.
        var isVip = false
        pair.second?.let {
            val userPower = it.userPower
            authModel?.userPower = userPower
            isVip = true
        }
        authModel?.config.toString()
        // Saved once, after both responses have been merged.
        UserCenter.saveAuthModel(authModel, true)
        val done = UserCenter.isVip
        // The notice reset runs only when a power response arrived but UserCenter does not report
        // VIP after the save.
        if (isVip && !done) {
            UserCenter.getCurrentUser()?.let {
                if (it.isVipNoticeNeedToReset) {
                    it.resetVipNoticeSwitch()
                    UserCenter.saveUser(it)
                    UserCenter.getCurrentUser()?.let { updatedUser ->
                        NewsNotificationSettingsActivity.onVipNoticeReset(updatedUser)
                    }
                }
            }
        }

        // Posted in every case that reaches here, even when both responses are null.
        viewModel.splashDone.postValue(true)
    }
}
