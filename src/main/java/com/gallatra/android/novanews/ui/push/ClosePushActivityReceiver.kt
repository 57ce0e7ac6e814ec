package com.gallatra.android.novanews.ui.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.gallatra.android.novanews.core.eventbus.ClosePushActivityEvent
import eventbus.EventBus

/**
 * Hears a push screen's opening ("com.news.base.push.close", sent by this app: appId) and tells the
 * open push screens on the app's bus, naming the screen that opened.
 */
class ClosePushActivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.getStringExtra("appId") != context.packageName) return
        EventBus.postEvent(ClosePushActivityEvent(intent.getStringExtra("name").orEmpty()))
    }
}
