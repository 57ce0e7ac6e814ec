package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** The backend's common config; the app keeps its app_config part. */
class CommonConfig(@SerializedName("app_config") val appConfig: AppConfig? = null)
