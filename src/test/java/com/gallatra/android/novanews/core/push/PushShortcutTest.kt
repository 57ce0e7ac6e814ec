/*
 * Checks that the shortcut-delete receiver removes only the dynamic shortcut named in a broadcast
 * that carries its delete action. Two shortcuts are added and two broadcasts are sent, one with
 * that action and one without, and the main looper is idled so the receiver runs before the
 * remaining shortcuts are read.
 */
package com.gallatra.android.novanews.core.push

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.push.receiver.ShortcutPushDeleteReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class PushShortcutTest {

    @Test
    fun dismissingAPushRemovesOnlyItsConversationShortcut() {
        val app = NewsApplication.appContext
        val shortcuts = app.getSystemService(ShortcutManager::class.java)!!
        shortcuts.addDynamicShortcuts(listOf("post_review_1", "banned_tip_U2").map {
            ShortcutInfo.Builder(app, it).setShortLabel(it).setIntent(Intent(Intent.ACTION_VIEW)).build()
        })

        app.sendBroadcast(Intent(ShortcutPushDeleteReceiver.deleteAction.value).putExtra("shortcut_id", "post_review_1"))
        // The same extra under another action is ignored, so banned_tip_U2 stays.
        app.sendBroadcast(Intent("other.action").putExtra("shortcut_id", "banned_tip_U2"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("banned_tip_U2"), shortcuts.dynamicShortcuts.map { it.id })
    }
}
