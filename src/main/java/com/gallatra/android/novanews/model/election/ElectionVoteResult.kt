package com.gallatra.android.novanews.model.election

/** The electoral college map: its title and each state's result. */
data class ElectionVoteResult(val title: String = "", val list: List<ElectoralCollegeVote> = emptyList())

/** One state's result: its two-letter code, the winning party (1 Democratic, 2 Republican, 0 open) and its electoral votes. */
data class ElectoralCollegeVote(val state: String = "", val party: Int = 0, val votes: Int = 0)
