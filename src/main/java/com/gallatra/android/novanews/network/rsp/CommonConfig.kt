package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** The backend's settings for the app, fetched once a day and kept under "key_app_config". */
data class CommonConfig(@SerializedName("app_config") val appConfig: AppConfig? = null)

/** Limits and intervals of notices, pushes and the news cache (days, counts, minutes). */
data class AppConfig(
    @SerializedName("max_notice_show_size") val maxNoticeShowSize: Int = 0,
    @SerializedName("max_sys_notice_show_size") val maxSysNoticeShowSize: Int = 0,
    @SerializedName("clear_cache_days") val clearCacheDays: Int = 7,
    @SerializedName("push_expire") val pushExpire: Int = 0,
    @SerializedName("push_data_effective_days") val pushDataEffectiveDays: Int = 0,
    @SerializedName("unlock_push_show_count") val unlockPushShowCount: Int = 0,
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
