package com.gallatra.android.novanews.model.reading

/** One stored reward status of the reading campaigns. */
class RewardStatusRecord
