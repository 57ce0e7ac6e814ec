package com.gallatra.android.novanews.model.reading

/** The answer to claiming an event's award (api/activity/exchangeApply): its status, 1 once claimed. */
class ReadingApplyRsp(val status: Int = 0)
