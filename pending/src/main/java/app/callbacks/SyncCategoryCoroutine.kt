package app.callbacks

import app.network.fetchFlow
import app.network.fetchOnce

import androidx.lifecycle.MutableLiveData
import eventbus.EventBus
import eventbus.EventBusHolder
import json.GsonProvider
import retry.ExceptionFilter
import retry.RetryPolicy
import app.mainthread.MainThreadExecutor
import app.ui.callbacks.ActionHandler
import app.util2.PreferenceStore
import api.UserCenter
import api.UserServiceHolder
import com.gallatra.android.novanews.core.eventbus.PreferenceEvent
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import com.gallatra.android.novanews.model.AuthModel
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.PreferenceRes
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.CancellationException

/**
 * Sends the stored user's preference categories and saves the user
 * returned by the server.
 */
object SyncCategoryCoroutine {

    /**
     * Returns without sending anything when no auth model is stored, it has no user, or the user
     * has no preference categories. saveSuccess is only ever set to true, on the success path.
     */
    suspend fun syncCategory(saveSuccess: MutableLiveData<Boolean>?) {
        var authModel = loadAuthModel2()
        val user = (authModel ?: return).user
        if (user == null) return
        val categoryIds = user.preferenceCategories ?: return

        val source =
            fetchFlow(UserServiceHolder) { ActionHandler(categoryIds, 3)(it) as Flow<BaseResponse<PreferenceRes>> }

        UserServiceHolder.fetchOnce(
            source,
            RetryPolicy(true, CancellationFilter()),
            CallbackDispatcher(saveSuccess, 4)
        ) { result ->
            UserCenter.checkAndUploadInfo(result.user)
            // A failed flag write is swallowed so the user save, event and saveSuccess below still
            // run.
            try {
                MMKV.defaultMMKV().encode("key_save_preference_success", true)
            } catch (e: Exception) {
                e.toString()
            }
            // The stored model is read again rather than reusing the first one. If nothing parses,
            // the server user is not saved, but the event and saveSuccess still fire.
            val freshAuth = loadAuthModel2()
            authModel = freshAuth
            if (freshAuth != null) {
                freshAuth.user = result.user
                PreferenceStore.putObject(freshAuth, "key_auth_model")
                UserCenter.clearUserCache()
            }
            val event = PreferenceEvent(true)
            val bus = EventBusHolder.get() as EventBus?
            if (bus != null) {
                bus.dispatchEvent(true, PreferenceEvent::class.java.name, event)
            }
            saveSuccess?.postValue(true)
            MainThreadExecutor.post(RefreshUserCallback())
        }
    }

    /**
     * Matches only CancellationException; every other throwable gives false.
     */
    private class CancellationFilter : ExceptionFilter {
        override fun filter(e: Throwable): Boolean {
            return e is CancellationException
        }
    }

    /**
     * Queued on the main thread after saveSuccess has been posted.
     */
    private class RefreshUserCallback : Runnable {
        override fun run() {
            val event = RefreshUserEvent()
            val bus = EventBusHolder.get() as EventBus?
            if (bus != null) {
                bus.postEvent(false, RefreshUserEvent::class.java.name, event)
            }
        }
    }

    /**
     * A missing entry is parsed as an empty string. Any read or parse failure returns null.
     */
    private fun loadAuthModel2(): AuthModel? {
        return try {
            val rawJson = try {
                MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
            } catch (e: Exception) {
                e.toString()
                ""
            }
            GsonProvider.get().fromJson(rawJson, AuthModel::class.java) as AuthModel?
        } catch (e: Exception) {
            e.toString()
            null
        }
    }

    /** The sync as a coroutine block (FollowCategoryClickAction launches it after a category's follow tap). */
    operator fun invoke(saveSuccess: MutableLiveData<Boolean>?, completion: Any?): suspend (kotlinx.coroutines.CoroutineScope) -> Unit =
        { syncCategory(saveSuccess) }
}
