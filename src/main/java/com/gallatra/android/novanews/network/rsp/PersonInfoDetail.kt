package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** A missing or wanted person of the US safety lists; publishTime in milliseconds. */
data class PersonInfoDetail(
    val id: String = "",
    @SerializedName("user_name") val userName: String = "",
    val subjects: List<String> = emptyList(),
    val photo: String = "",
    @SerializedName("publish_time") val publishTime: Long = 0,
) {
    fun showPublishTime(): String = formatPublishDate(publishTime)

    fun isContentSame(other: PersonInfoDetail): Boolean = this == other
}

/** A missing child of the US safety lists; publishTime in milliseconds. */
data class ChildInfoDetail(
    val id: String = "",
    @SerializedName("user_name") val userName: String = "",
    val age: String = "",
    val photo: String = "",
    val city: String = "",
    val state: String = "",
    @SerializedName("publish_time") val publishTime: Long = 0,
) {
    fun showPublishTime(): String = formatPublishDate(publishTime)

    /** Where the child went missing, e.g. "Austin, TX". */
    fun lostLocation(): String = listOf(city, state).filter { it.isNotEmpty() }.joinToString(", ")

    fun isContentSame(other: ChildInfoDetail): Boolean = this == other
}

internal fun formatPublishDate(time: Long): String =
    java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US).format(java.util.Date(time))
