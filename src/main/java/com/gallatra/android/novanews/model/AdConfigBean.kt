package com.gallatra.android.novanews.model

/** The backend's ad rules: interstitial share, first day and cooldown, by country. */
class AdConfigBean(val config: Config? = null) {
    class Config(
        val insertAdRatioJson: String? = null,
        val insertBeginDayJson: String? = null,
        val insertColdDownTime: String? = null,
    )
}
