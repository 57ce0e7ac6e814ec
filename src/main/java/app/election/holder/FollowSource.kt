package app.election.holder

/** Where a candidate was followed or unfollowed, so that card does not react to its own change. */
enum class FollowSource { FromSummary, FromH2h, FromSingleDetail }
