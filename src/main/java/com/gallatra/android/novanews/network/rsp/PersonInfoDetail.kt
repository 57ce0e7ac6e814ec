package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.model.SafetyWarningMessage
import com.google.gson.annotations.SerializedName

/** A missing or wanted person of the US safety lists; publishTime in milliseconds. */
data class PersonInfoDetail(
    val id: String = "",
    @SerializedName("user_name") val userName: String = "",
    val subjects: List<String> = emptyList(),
    val photo: String = "",
    @SerializedName("publish_time") val publishTime: Long = 0,
    /** The page of the agency that published the person. */
    @SerializedName("link_url") val linkUrl: String = "",
) {
    fun showPublishTime(): String = formatPublishDate(publishTime)

    fun isContentSame(other: PersonInfoDetail): Boolean = this == other

    /** The safety warning push of this person: type 1 seeking information, 2 wanted. */
    fun toPushMessage(type: Int): SafetyWarningMessage = SafetyWarningMessage(type, id, userName, publishTime)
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
    @SerializedName("link_url") val linkUrl: String = "",
) {
    fun showPublishTime(): String = formatPublishDate(publishTime)

    /** Where the child went missing, e.g. "Austin, TX". */
    fun lostLocation(): String = listOf(city, state).filter { it.isNotEmpty() }.joinToString(", ")

    fun isContentSame(other: ChildInfoDetail): Boolean = this == other

    /** The safety warning push of this child (type 3): the name and where the child went missing. */
    fun toPushMessage(): SafetyWarningMessage =
        SafetyWarningMessage(3, id, listOf(userName, lostLocation()).filter { it.isNotEmpty() }.joinToString(", "), publishTime)
}

internal fun formatPublishDate(time: Long): String =
    java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US).format(java.util.Date(time))
