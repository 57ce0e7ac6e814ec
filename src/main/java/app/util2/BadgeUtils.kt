/*
 * Sets an app-icon badge with a count of 1 on various launchers, each through its own broadcast,
 * content-provider call or reflection. Most methods first resolve the launcher activity class with
 * getLauncherActivityName and return false if none is found; the HTC method uses the launch
 * intent's component instead. Each method catches its own exceptions and reports through its
 * Boolean result, but true only means the request was sent, not that any launcher acted on it. No
 * setter calls another; they share only the activity lookup.
 */
package app.util2

import android.app.Application
import android.app.Notification
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

object BadgeUtils {
    fun setNotificationNumBadge(context: Application): Boolean {
        var success = false
        try {
            val className = getLauncherActivityName(context)
            // A null or empty class name returns false before anything is sent.
            if (TextUtils.isEmpty(className)) {
                return false
            }
            val intent = Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM")
            intent.putExtra("packageName", context.packageName)
            intent.putExtra("className", className)
            intent.putExtra("notificationNum", 1)
            context.sendBroadcast(intent)
            // success turns true only after sendBroadcast returns; any throw leaves it false.
            success = true
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return success
    }

    fun setBadgeCountBroadcast(context: Application): Boolean {
        var success = false
        try {
            val className = getLauncherActivityName(context)
            if (TextUtils.isEmpty(className)) {
                return false
            }
            val intent = Intent(BADGE_COUNT_UPDATE_ACTION)
            intent.putExtra(BADGE_COUNT, 1)
            intent.putExtra(BADGE_PACKAGE, context.packageName)
            intent.putExtra(BADGE_CLASS, className)
            context.sendBroadcast(intent)
            success = true
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return success
    }

    fun setXiaomiBadge(context: Application, notification: Notification?): Boolean {
        // Starts true, unlike the other setters: it turns false only if both the reflection and
        // the broadcast fallback fail.
        var success = true
        try {
            // Class.forName throws where this class does not exist, and control moves to the
            // broadcast fallback below.
            val miuiNotificationClass = Class.forName("android.app.MiuiNotification")
            val miuiNotification = miuiNotificationClass.newInstance()
            val field = miuiNotification.javaClass.getDeclaredField("messageCount")
            field.isAccessible = true
            field[miuiNotification] = 1

            // With a null notification the object is built but attached to nothing, and the method
            // still returns true.
            if (notification != null) {
                val extraNotificationField = notification.javaClass.getField("extraNotification")
                extraNotificationField.isAccessible = true
                extraNotificationField[notification] = miuiNotification
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // 反射失败时改用广播设置角标
            try {
                val intent = Intent(BADGE_MI_ACTION)
                intent.putExtra(
                    BADGE_MI_COMPONENT_NAME,
                    context.packageName + "/" + getLauncherActivityName(context)
                )
                intent.putExtra(BADGE_MI_EXTRA_TEXT, "1")
                context.sendBroadcast(intent)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                success = false
            }
        }
        return success
    }

    fun setHtcBadge(context: Application): Boolean {
        var success = false
        try {
            val launcherIntent =
                context.packageManager.getLaunchIntentForPackage(context.packageName)
            val componentName =
                launcherIntent?.component ?: return false
            //广播
            val intent = Intent(HTC_BADGER_ACTION)
            // flattenToShortString gives "package/class", with the class shortened to start with a
            // dot when it lies inside the package.
            intent.putExtra(HTC_BADGER_COMPONENT, componentName.flattenToShortString())
            intent.putExtra(HTC_BADGER_EXTRA_COUNT, 1)
            context.sendBroadcast(intent)
            // A second broadcast carries the package and count under plain extra names; both are
            // sent before success is set.
            val contentIntent = Intent(HTC_CONTENT_PROVIDER_ACTION)
            contentIntent.putExtra("packagename", componentName.packageName)
            contentIntent.putExtra("count", 1)
            context.sendBroadcast(contentIntent)
            success = true
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return success
    }

    fun setHuaweiBadge(context: Application): Boolean {
        var success = false
        try {
            val className = getLauncherActivityName(context)
            if (TextUtils.isEmpty(className)) {
                return false
            }
            val extra = Bundle()
            extra.putString("package", context.packageName)
            extra.putString("class", className)
            extra.putInt("badgenumber", 1)
            // If this provider call throws, for example because the provider is absent, the catch
            // leaves the result false.
            context.contentResolver.call(
                Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                "change_badge",
                null,
                extra
            )
            success = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return success
    }

    fun setSonyBadge(context: Application): Boolean {
        val className = getLauncherActivityName(context)
        var success = false
        if (!TextUtils.isEmpty(className)) {
            // success is set before the insert, so it stays true once the insert is handed to
            // AsyncInsertHandler without throwing; only a failure of both the insert and the
            // broadcast fallback makes it false.
            success = true
            try {
                val values = ContentValues()
                values.put("badge_count", 1)
                values.put("package_name", context.packageName)
                values.put("activity_name", className)

                val handler = AsyncInsertHandler(context.contentResolver)
                //noinspection MissingPermission
                handler.startInsert(
                    0,
                    null,
                    Uri.parse("content://com.sonymobile.home.resourceprovider/badge"),
                    values
                )
            } catch (e: Exception) {
                try {
                    val intent = Intent("com.sonyericsson.home.action.UPDATE_BADGE")
                    intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", true)
                    intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", className)
                    // The count travels as the string "1" here, not as an int.
                    intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", 1.toString())
                    intent.putExtra(
                        "com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME",
                        context.packageName
                    )
                    context.sendBroadcast(intent)
                } catch (e2: Throwable) {
                    e2.printStackTrace()
                    success = false
                }
            }
        }
        return success
    }

    /**
     * 根据包名获取 launcher activity 的类名
     */
    fun getLauncherActivityName(context: Application): String? {
        // Builds a MAIN/LAUNCHER intent limited to this package and tries default-only matches
        // first, then any match with flags 0. It returns null if neither resolves or the lookup
        // throws.
        val packageManager = context.packageManager
        val intent = Intent(Intent.ACTION_MAIN)
        intent.setPackage(context.packageName)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        var resolveInfo: ResolveInfo? = null
        try {
            resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            if (resolveInfo == null) {
                resolveInfo = packageManager.resolveActivity(intent, 0)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return resolveInfo?.activityInfo?.name
    }


    /**
     * Action and extra keys for the generic broadcast sent by setBadgeCountBroadcast.
     */
    private const val BADGE_COUNT_UPDATE_ACTION = "android.intent.action.BADGE_COUNT_UPDATE"
    private const val BADGE_COUNT = "badge_count"
    private const val BADGE_PACKAGE = "badge_count_package_name"
    private const val BADGE_CLASS = "badge_count_class_name"

    /**
     * Used only by the broadcast fallback in setXiaomiBadge.
     */
    private const val BADGE_MI_ACTION = "android.intent.action.APPLICATION_MESSAGE_UPDATE"
    private const val BADGE_MI_COMPONENT_NAME = "android.intent.extra.update_application_component_name"
    private const val BADGE_MI_EXTRA_TEXT = "android.intent.extra.update_application_message_text"

    /**
     * Used by setHtcBadge together with the update-shortcut action below.
     */
    private const val HTC_BADGER_ACTION = "com.htc.launcher.action.SET_NOTIFICATION"
    private const val HTC_BADGER_COMPONENT = "com.htc.launcher.extra.COMPONENT"
    private const val HTC_BADGER_EXTRA_COUNT = "com.htc.launcher.extra.COUNT"

    private const val HTC_CONTENT_PROVIDER_ACTION = "com.htc.launcher.action.UPDATE_SHORTCUT"
}
