package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.model.reading.ReadingActivityBean
import com.google.gson.annotations.SerializedName

/** The reading campaigns, the latest first (api/activity/queryActivityList). */
class ActivityListResp(@SerializedName("activity_list") val activityList: List<ReadingActivityBean?>? = null)
