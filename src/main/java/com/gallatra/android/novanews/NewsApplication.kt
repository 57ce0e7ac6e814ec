package com.gallatra.android.novanews

import android.app.Application
import android.content.IntentFilter
import android.os.Build
import app.util2.NetworkUtil
import com.gallatra.android.novanews.core.push.receiver.ShortcutPushDeleteReceiver

/**
 * The app's Application, named in the manifest. Its start work grows with the parts that need it.
 */
class NewsApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        NetworkUtil.watchNetwork(this)
        // A dismissed push notification's delete intent removes its conversation shortcut.
        val deleteFilter = IntentFilter(ShortcutPushDeleteReceiver.deleteAction.value)
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(ShortcutPushDeleteReceiver(), deleteFilter, RECEIVER_NOT_EXPORTED)
        else registerReceiver(ShortcutPushDeleteReceiver(), deleteFilter)
    }

    companion object {
        /** The running application, under the name that most callers use. */
        @JvmStatic
        lateinit var appContext: NewsApplication
            private set

        /** A notification grant, and the notifications allowed from the install, not reported yet. */
        @JvmField
        var notificationPending = false

        @JvmField
        var notificationDefPending = false
    }
}
