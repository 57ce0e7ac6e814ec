package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** The backend's settings for the app, fetched once a day and kept under "key_app_config". */
data class CommonConfig(@SerializedName("app_config") val appConfig: AppConfig? = null)
