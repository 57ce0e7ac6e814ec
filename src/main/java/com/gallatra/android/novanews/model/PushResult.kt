package com.gallatra.android.novanews.model

import com.google.gson.annotations.SerializedName

/** A shown push, kept until it is reported to the backend (show_news_list). */
class PushResult(
    @SerializedName("news_id") val newsId: String = "",
    @SerializedName("event_id") val eventId: String = "",
)
