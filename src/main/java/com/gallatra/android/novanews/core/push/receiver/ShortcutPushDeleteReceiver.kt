/*
 * Removes a dynamic launcher shortcut when a broadcast arrives with the app's package-scoped
 * delete action and a non-empty shortcut_id extra. The action string is built from the
 * application's package name the first time deleteAction.value is read.
 */
package com.gallatra.android.novanews.core.push.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import com.gallatra.android.novanews.NewsApplication

class ShortcutPushDeleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        // A null intent or any other action is ignored.
        if (intent != null && intent.action == deleteAction.value) {
            val id = intent.getIntExtra("notification_id", -1)
            val shortcutId = intent.getStringExtra("shortcut_id")
            // A null or empty shortcut id stops here, so removal is never requested without an id.
            if (!shortcutId.isNullOrEmpty()) {
                // A null context or a missing ShortcutManager service skips removal.
                var shortcutManager = context?.getSystemService(ShortcutManager::class.java)
                if (null != shortcutManager) {
                    shortcutManager?.removeDynamicShortcuts(listOf(shortcutId))
                }
            }
        }
    }
    companion object {
        /**
         * Computed once on first read; package a.b yields a.b.topic_push_delete.
         */
        val deleteAction = lazy {
            "${NewsApplication.appContext.packageName}.topic_push_delete"
        }
    }
}
