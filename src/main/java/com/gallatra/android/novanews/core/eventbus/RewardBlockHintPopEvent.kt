package com.gallatra.android.novanews.core.eventbus

/** The block-ads dialog was closed from [from]: the reward hint pops up there. */
class RewardBlockHintPopEvent(val from: String) {
    /** The dialog was opened from a tab of the main screen (its local or posts tab's no-ads icon). */
    fun showAtMain(): Boolean = from == "Local_NoADIcon" || from == "Post_NoADIcon"
}
