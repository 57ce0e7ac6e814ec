package fcm

import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Reports why the FCM registration token could not be had (FcmTokenHandler's failed task). */
class TokenFailureAction(private val task: Task<*>) : Runnable {
    override fun run() {
        task.exception?.let { FirebaseCrashlytics.getInstance().recordException(it) }
    }
}
