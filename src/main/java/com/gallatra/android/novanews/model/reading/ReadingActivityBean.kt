package com.gallatra.android.novanews.model.reading

import android.content.Context
import com.gallatra.android.novanews.R
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * A reading campaign as the backend gives it: round (issue), titles, award, end time (ms) and the
 * seconds left when it was fetched. The app caches it in MMKV under
 * "mmkv_key_current_reading_activity"; hint marks that its pop-up was shown.
 */
class ReadingActivityBean(
    @SerializedName("activity_id") val activityId: Long = 0L,
    val issue: String = "",
    @SerializedName("show_title") val showTitle: String = "",
    @SerializedName("show_activity_name") val showActivityName: String = "",
    @SerializedName("show_time") val showTime: String = "",
    val timezone: String = "",
    @SerializedName("award_num") val awardNum: Int = 0,
    @SerializedName("award_type") val awardType: String = "",
    @SerializedName("award_value") val awardValue: String = "",
    val points: String = "",
    @SerializedName("end_time") val endTime: Long = 0L,
    @SerializedName("remaining_time") val remainingTime: Long = 0L,
    @SerializedName("hint") var hinted: Boolean = false,
) {
    val isEnded: Boolean
        get() = System.currentTimeMillis() >= endTime

    fun setHint(hint: Boolean) {
        hinted = hint
    }

    fun dialogHintRes(): Int = R.drawable.gift

    fun giftHintRes(): Int = R.drawable.gift

    /** The seconds left at fetch time less [reduce] seconds since, as hours:minutes:seconds. */
    fun getRemainingTime(reduce: Long = 0L): String {
        val left = (remainingTime - reduce).coerceAtLeast(0L)
        return String.format(Locale.US, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60)
    }

    /** The top award: a gift (award type "1" with a value), points, both, or a plain gift. */
    fun getMaxAwardDes(context: Context): String {
        val hasGift = awardType == "1" && awardValue.isNotEmpty()
        val hasPoints = (points.toIntOrNull() ?: 0) > 0
        return when {
            hasGift && hasPoints -> context.getString(R.string.App_Event_Gift3, awardValue, points)
            hasGift -> context.getString(R.string.App_Event_Gift1, awardValue)
            hasPoints -> context.getString(R.string.App_Event_Gift2, points)
            else -> context.getString(R.string.App_Event_Gift4)
        }
    }

    fun rewardPoints(context: Context): String = getMaxAwardDes(context)
}
