package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.model.election.ElectionSchedule

/** The election calendar's events. */
data class ElectionScheduleResp(val list: List<ElectionSchedule>? = null)
