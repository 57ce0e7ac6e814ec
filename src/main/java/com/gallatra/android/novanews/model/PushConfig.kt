package com.gallatra.android.novanews.model

import com.google.gson.annotations.SerializedName

/** How a push of one type is pulled and shown; from the server (push_conf) and the push_config table. */
class PushConfig(
    @SerializedName("push_type") var pushType: String = "",
    @SerializedName("pull_freq") var pullFrequency: Int = 0,
    @SerializedName("start_time") var startTime: Long = 0,
    @SerializedName("end_time") var endTime: Long = 0,
    @SerializedName("pre_load_ad") var preLoadAds: Int = 0,
    @SerializedName("is_hang") var isHang: Int = 0,
    @SerializedName("screen_status") var screenStatus: Int = 0,
    @SerializedName("light_screen") var lightScreen: Int = 0,
    @SerializedName("need_sound") var needSound: Int = 0,
    @SerializedName("need_vibrate") var needVibrate: Int = 0,
    @SerializedName("mask_return_key") var maskReturnKey: Int = 0,
    @SerializedName("close_pop_window") var closePopWindow: Int = 0,
    @SerializedName("use_ac") var useAc: Int = 0,
    @SerializedName("first_day_effect") var firstDayShow: Int = 0,
    @SerializedName("show_detail") var showDetail: Int = 0,
    @SerializedName("show_expire") var showExpire: Int = 0,
    @SerializedName("update_time") var updateTime: Int = 0,
    @SerializedName("langscape_display") var langscapeDisplay: Int = 0,
    @SerializedName("reception_display") var receptionDisplay: Int = 0,
    @SerializedName("max_flag") var maxFlag: Int = 0,
    @SerializedName("allow_clean") var allowClean: Int = 1,
    @SerializedName("close_pop_window_by_unlock") var closePopWindowByUnlock: Int = 1,
    @SerializedName("is_mute") var isMute: Int = 0,
    @SerializedName("notice_count") var noticeCount: Int = 1,
    @SerializedName("notice_expire") var noticeExpire: Int = 0,
    @SerializedName("sys_flag") var sysFlag: Int = 0,
    @SerializedName("mem_type") var memType: Int = 0,
) {
    var id: Long = 0

    /** Whether an ad is loaded ahead when this push shows. */
    fun pushPreload(): Boolean = preLoadAds == 1
}

/** The push shows as a conversation (messaging style) tied to a shortcut. */
val PushConfig.isMessageStyle: Boolean get() = memType == 1

/** The push shows as a plain system notification with a small picture. */
val PushConfig.isSystemStyle: Boolean get() = sysFlag == 1

val PushConfig.isSilentPush: Boolean get() = isMute == 1

/** The notification stays until the app removes it (the user may not clear it). */
val PushConfig.isResident: Boolean get() = allowClean == 0
