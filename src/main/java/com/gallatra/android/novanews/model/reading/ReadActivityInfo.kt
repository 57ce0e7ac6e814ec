/*
 * Wraps the reading campaign that a response carries under its activity_info field.
 */
package com.gallatra.android.novanews.model.reading

import com.google.gson.annotations.SerializedName

/**
 * activityBean defaults to null, so callers must handle a response with no campaign.
 */
class ReadActivityInfo(
    @SerializedName("activity_info") val activityBean: ReadingActivityBean? = null,
)
