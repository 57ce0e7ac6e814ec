package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** The task centre's tasks (taskList), and the points' currency (currencyInfo). */
data class TaskInfo(
    @SerializedName("list")
    var list: MutableList<TaskItem> = ArrayList(),
    @SerializedName("currency_info")
    val currencyInfo: CurrencyInfo? = null,
)
