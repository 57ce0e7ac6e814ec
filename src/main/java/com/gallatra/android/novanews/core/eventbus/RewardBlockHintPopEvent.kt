package com.gallatra.android.novanews.core.eventbus

/** The block-ads dialog was closed from [from]: the reward hint pops up there. */
class RewardBlockHintPopEvent(val from: String)
