package app.permission

import android.content.Context

/** A notification ask: where it was made, the event logged once notifications are on, and who hears the outcome. */
class NotificationPermissionRequest(
    val context: Context,
    val eventName: String,
    val from: String,
    val callback: (Boolean) -> Unit,
)
