/*
 * Handles the result of a token task. On failure it clears FCMService.isUploading, logs a
 * Sum_FcmToken_Failed event with the exception message, and passes the task to TokenFailureAction
 * through AppTasks.runTask. On success it compares the new token with the one stored under
 * FCM_TOKEN in MMKV and launches a TokenUploadTask on AppScope.scope. If the token is unchanged
 * and FCM_TOKEN_FAIL is not set, it uploads only when the current user's updateToken is 1.
 */
package app.bridge

import api.UserCenter
import android.os.Parcel
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.service.FCMService
import com.gallatra.android.novanews.service.TokenUploadTask
import com.google.android.exoplayer2.util.Log
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.tencent.mmkv.MMKV
import core.AppScope
import app.util2.EventTracker as EventLogger
import fcm.TokenFailureAction
import kotlinx.coroutines.launch
import tasks.AppTasks

/**
 * The FCM token listener: uploads a registration token that differs from the one sent, or that
 * failed to go out. (The merged callbacks of outside libraries that this class also held are left
 * out.)
 */
class FcmTokenHandler(@JvmField val kind: Int) : OnCompleteListener<Any?> {

    override fun onComplete(task: Task<Any?>) {
        if (!task.isSuccessful) {
            FCMService.isUploading = false
            // message is null when the exception or its message is absent; message.toString() then
            // logs the text "null".
            val message = task.exception?.message
            task.exception.toString()
            EventLogger.logEvent("Sum_FcmToken_Failed", "CODE", message.toString())
            AppTasks.runTask(NewsApplication.appContext, TokenFailureAction(task))
        } else {
            val token = task.result as String?
            val last =
                try {
                    // A missing key or any read error counts as an empty stored token, so any
                    // non-empty new token counts as changed.
                    MMKV.defaultMMKV().decodeString("FCM_TOKEN") ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                }
            if (last == token) {
                val failedBefore = try {
                    // A read error counts as no earlier failure, which leads to the no-resend
                    // path.
                    MMKV.defaultMMKV().decodeBool("FCM_TOKEN_FAIL", false)
                } catch (e: Exception) {
                    e.toString()
                    false
                }
                // Same token already stored and sent: only resend when the user asks for it
                if (!failedBefore) {
                    // With no current user nothing is uploaded and isUploading stays as it was. A
                    // user whose updateToken is not 1 gets isUploading cleared instead.
                    val user = UserCenter.getCurrentUser()
                    if (user != null) {
                        if (user.updateToken == 1) {
                            // The return keeps the unconditional launch below from sending the
                            // same token a second time.
                            AppScope.scope.launch { TokenUploadTask(token)() }
                            return
                        }
                        FCMService.isUploading = false
                    }
                    return
                }
            }
            // Reached when the token differs from the stored one, or when the earlier send is
            // marked as failed.
            AppScope.scope.launch { TokenUploadTask(token!!)() }
        }
    }

    companion object {
        @JvmStatic
        fun readObjectWrapper(parcel: Parcel): IObjectWrapper {
            val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
            parcel.recycle()
            return wrapper
        }

        @JvmStatic
        fun format(first: Int, second: Int, prefix: String, middle: String, suffix: String): String =
            StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString()

        @JvmStatic
        fun formatLong(prefix: String, value: Long, suffix: String): String =
            StringBuilder(prefix).append(value).append(suffix).toString()

        @JvmStatic
        fun concat(first: String, second: String, third: String): StringBuilder =
            StringBuilder(first).append(second).append(third)

        // The first argument is the builder's initial capacity, not part of the message
        @JvmStatic
        fun logWarning(capacity: Int, value: Int, prefix: String, tag: String) {
            // This Log is ExoPlayer's util Log, not android.util.Log.
            Log.w(tag, StringBuilder(capacity).append(prefix).append(value).toString())
        }
    }
}
