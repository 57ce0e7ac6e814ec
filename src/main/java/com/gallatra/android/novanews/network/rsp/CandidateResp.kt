package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.model.election.ElectionCandidate

/** The election's candidates. */
class CandidateResp(val list: List<ElectionCandidate>? = null)
