package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** The app's push and cache settings from the common config, kept in MMKV under key_app_config. */
class AppConfig(
    @SerializedName("max_notice_show_size") val maxNoticeShowSize: Int = 20,
    @SerializedName("max_sys_notice_show_size") val maxSysNoticeShowSize: Int = 10,
    @SerializedName("unlock_push_show_count") val unlockPushShowCount: Int = 1,
    @SerializedName("clear_cache_days") val clearCacheDays: Int = 7,
    @SerializedName("push_expire") val pushExpire: Int = 0,
    @SerializedName("push_data_effective_days") val pushDataEffectiveDays: Int = 0,
    @SerializedName("unlock_push_interval") val unlockPushInterval: Int = 0,
    @SerializedName("timed_push_interval") val timedPushInterval: Int = 0,
    @SerializedName("push_news_pull_interval") val pushNewsPullInterval: Int = 0,
    @SerializedName("push_resident_pull_interval") val pushResidentPullInterval: Int = 0,
    @SerializedName("retain_push_by_hang") val retainPushByHang: Int = 0,
    @SerializedName("supply_push_by_media") val supplyPushByMedia: Int = 0,
    @SerializedName("check_push_model_start_time") val checkPushModelStartTime: Int = 0,
    @SerializedName("check_push_model_end_time") val checkPushModelEndTime: Int = 0,
    @SerializedName("check_push_model_interval") val checkPushModelInterval: Int = 0,
    @SerializedName("open_dt") val openDT: Int = 0,
    @SerializedName("charge_show_interval") val chargeShowInterval: Int = 0,
    @SerializedName("charge_close_interval") val chargeCloseInterval: Int = 0,
)
