package app.ads2

/** A feed's ad positions: [firstAdPosition] for its first ad, [otherAd] + n for the n-th after it. */
enum class FeedType(val firstAdPosition: String, val otherAd: String) {
    HEAD_LINE("Headlines_First", "Headlines_followup_"),
    POST_FEED("Post_First", "Post_followup_"),
    TOPIC_FEED("Topic_First", "Topic_followup_"),
    SAFE_WARNING_FEED("US_SafetyWarning_First", "US_SafetyWarning_followup_"),
    EARTHQUAKE_DETAIL_LIST_FEED("JP_Earthquake_Detail_First", "JP_Earthquake_Detail_followup_"),
    CRIME_MAP_EVENT_LIST_FEED("US_CrimeMap_First", "US_CrimeMap_followup_"),
}
