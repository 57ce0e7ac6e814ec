package com.gallatra.android.novanews.network.event

import android.Manifest
import android.content.pm.PackageManager
import android.text.format.DateFormat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.util2.EventTracker
import com.gallatra.android.novanews.NewsApplication
import com.tencent.mmkv.MMKV

/**
 * Analytics of the app's permissions (notices, location): the whole status once a day, and again
 * as soon as one of them is seen to have changed.
 */
object PermissionStatusEvent {
    private const val KEY_LAST_DATE = "key_permission_status_last_date"
    private const val KEY_LAST_STATUS = "key_permission_status_last"

    private fun onOff(on: Boolean) = if (on) "On" else "Off"

    private fun status(): Pair<String, String> {
        val context = NewsApplication.appContext
        val notice = NotificationManagerCompat.from(context).areNotificationsEnabled()
        val location = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        return onOff(notice) to onOff(location)
    }

    /** Reports the status and keeps it, with today's date (dd-MM-yyyy), as the last one sent. */
    fun onPermissionStatusEvent() {
        val (notice, location) = status()
        EventTracker.logEventWithParams("Permission_Status", "Notice", notice, "Location", location)
        MMKV.defaultMMKV().encode(KEY_LAST_STATUS, "$notice,$location")
        MMKV.defaultMMKV().encode(KEY_LAST_DATE, DateFormat.format("dd-MM-yyyy", System.currentTimeMillis()).toString())
    }

    /** Reports the status only when it differs from the last one sent. */
    fun checkPermissonStatus() {
        val (notice, location) = status()
        if (MMKV.defaultMMKV().decodeString(KEY_LAST_STATUS) != "$notice,$location") onPermissionStatusEvent()
    }

    /** Called where the notice permission may just have changed. */
    fun checkNoticePermissonStatus() = checkPermissonStatus()
}
