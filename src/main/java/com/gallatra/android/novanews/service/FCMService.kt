package com.gallatra.android.novanews.service

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.bridge.FcmTokenHandler
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.ReceiveFcmEvent
import com.gallatra.android.novanews.core.push.task.BackgroundWorker
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import eventbus.EventBus

/**
 * The app's FCM service. Each data message becomes one BackgroundWorker run, with the message's
 * data as the work's input; the registration token goes to the backend whenever it is new.
 */
class FCMService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val request = OneTimeWorkRequest.Builder(BackgroundWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setInputData(Data.Builder().putAll(message.data).build())
            .build()
        WorkManager.getInstance(NewsApplication.appContext).enqueue(request)
        // An open Me tab asks for its notices' count again (MeFragmentCallback2 0)
        EventBus.postEvent(ReceiveFcmEvent())
    }

    override fun onNewToken(token: String) = registerFCM()

    companion object {
        /** Set while a token is fetched or uploaded, so that only one upload runs at a time. */
        @JvmField
        var isUploading = false

        /** Fetches the registration token; FcmTokenHandler uploads it when it differs from the one sent. */
        @JvmStatic
        fun registerFCM() {
            if (isUploading) return
            isUploading = true
            @Suppress("UNCHECKED_CAST")
            FirebaseMessaging.getInstance().token.addOnCompleteListener(FcmTokenHandler(0) as com.google.android.gms.tasks.OnCompleteListener<String>)
        }

        /** After a sign-out: the old token is dropped and a new one registered for the next user. */
        @JvmStatic
        fun reset() {
            FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener { registerFCM() }
        }

        // The callers' other names for registering.
        @JvmStatic fun init() = registerFCM()
        @JvmStatic fun refreshToken() = registerFCM()
        @JvmStatic fun updateToken() = registerFCM()
        @JvmStatic fun startChannel() = registerFCM()
        @JvmStatic fun schedule() = registerFCM()
        @JvmStatic fun subscribeTopics() = registerFCM()
    }
}
