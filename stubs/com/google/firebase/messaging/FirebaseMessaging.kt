// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging is not served):
// the install's registration token, made once and kept in the app's SharedPreferences until it is
// deleted.
package com.google.firebase.messaging

import com.gallatra.android.novanews.NewsApplication
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    private val preferences get() = NewsApplication.appContext.getSharedPreferences("firebase.messaging", 0)

    val token: Task<String>
        get() = Tasks.forResult(preferences.getString(KEY_TOKEN, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_TOKEN, it).apply() })

    fun deleteToken(): Task<Void> {
        preferences.edit().remove(KEY_TOKEN).apply()
        return Tasks.forResult(null)
    }

    companion object {
        private const val KEY_TOKEN = "token"
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
