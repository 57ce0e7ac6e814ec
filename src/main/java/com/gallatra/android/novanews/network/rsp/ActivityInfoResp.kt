package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.reading.ReadingActivityBean
import com.google.gson.annotations.SerializedName

/** A reading campaign's ranking (api/activity/queryRankList): its readers by rank, and the reader's own. */
class ActivityInfoResp(
    @SerializedName("rank_list") val rankList: List<Rank>? = null,
    /** The campaign itself; and the reader's own place in it (null when not ranked). */
    @SerializedName("activity_info") val activityInfo: ReadingActivityBean? = null,
    @SerializedName("my_rank") val myRank: Rank? = null,
) {

    /** One reader's place: how many news they read, where they are, and the award of the place. */
    class Rank(
        val rank: Int = 0,
        @SerializedName("user_id") val userId: Long? = null,
        @SerializedName("user_photo") val userPhoto: String? = null,
        @SerializedName("user_name") val userName: String? = null,
        @SerializedName("city_show") val cityShow: String = "",
        @SerializedName("read_count") val readCount: Int = 0,
        @SerializedName("award_type") val awardType: String = "",
        @SerializedName("award_value") val awardValue: String = "",
    ) {
        /** A gift (award type "1"), else points. */
        val awardTypeImgRes: Int get() = if (awardType == "1") R.drawable.gift else R.drawable.coins_no

        val awardStr: String get() = awardValue
    }
}
