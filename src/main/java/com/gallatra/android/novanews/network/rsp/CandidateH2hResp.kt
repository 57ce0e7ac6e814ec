package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.model.election.ElectionCandidateH2h

/** The head-to-head card (/api/election/usa/people/h2h): its title and the candidates it sets against each other. */
class CandidateH2hResp(
    val title: String = "",
    val candidates: List<ElectionCandidateH2h> = emptyList(),
)
