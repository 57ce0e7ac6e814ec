/*
 * Handles an activity result in one of two ways, chosen by mode. Mode 0 reads a restart flag from
 * the returned intent. When the flag is set, it clears six cached MMKV entries for trend and topic
 * checks and posts a LocationSettingFragment.Marker on the event bus. Any other mode ignores the
 * result. It loads the stored third-party auth JSON instead, and when that parses to a model it
 * updates the login task item.
 */
package app.callbacks

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import eventbus.EventBus
import eventbus.EventBusHolder
import json.GsonProvider
import app.task.ActionType
import app.task.updateTaskItem
import com.gallatra.android.novanews.model.ThirdAuthModel
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import com.tencent.mmkv.MMKV

class SettingsResultHandler(
    private val mode: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0 -> {
                // A result without an intent does nothing.
                val data: Intent = result.data ?: return
                // A missing extra counts as false, so nothing is cleared.
                val isNeedRestart = data.getBooleanExtra("key_is_need_restart", false)
                if (isNeedRestart) {
                    // Each removal is wrapped on its own, so a failure on one key still lets the
                    // remaining keys be removed.
                    try {
                        MMKV.defaultMMKV().removeValueForKey(
                            "mmkv_key_google_trend_check"
                        )
                    } catch (e: Exception) {
                        e.toString()
                    }
                    try {
                        MMKV.defaultMMKV().removeValueForKey(
                            "mmkv_key_google_trend_check_time"
                        )
                    } catch (e: Exception) {
                        e.toString()
                    }
                    try {
                        MMKV.defaultMMKV().removeValueForKey(
                            "mmkv_key_topic_check"
                        )
                    } catch (e: Exception) {
                        e.toString()
                    }
                    try {
                        MMKV.defaultMMKV().removeValueForKey(
                            "mmkv_key_topic_check_time"
                        )
                    } catch (e: Exception) {
                        e.toString()
                    }
                    try {
                        MMKV.defaultMMKV().removeValueForKey(
                            "mmkv_key_google_trend_cache"
                        )
                    } catch (e: Exception) {
                        e.toString()
                    }
                    try {
                        MMKV.defaultMMKV().removeValueForKey(
                            "mmkv_key_google_trend_cache_time"
                        )
                    } catch (e: Exception) {
                        e.toString()
                    }
                    val marker = LocationSettingFragment.Marker()
                    // If no bus is available, the marker is not posted.
                    val bus = EventBusHolder.get() as EventBus?
                    if (bus != null) {
                        val name = LocationSettingFragment.Marker::class.java.name
                        // The class name of the marker is passed as the event name next to the
                        // marker instance.
                        bus.post(false, name, marker)
                    }

                }
            }

            else -> {
                val user: ThirdAuthModel? = try {
                    // If the key is missing or reading it throws, parsing runs on this initial
                    // value.
                    var json = ""
                    try {
                        val value = MMKV.defaultMMKV().decodeString("third_auth_key")
                        if (value != null) {
                            json = value
                        }
                    } catch (e: Exception) {
                        e.toString()
                    }
                    GsonProvider.instance().fromJson(json, ThirdAuthModel::class.java)
                } catch (e: Exception) {
                    e.toString()
                    null
                }
                // Only a parsed, non-null model triggers the update, with 0L as its second
                // argument.
                if (user != null) {
                    // 更新登录相关的状态值
                    updateTaskItem(ActionType.LOGIN, 0L)
                }
            }
        }
    }
}
