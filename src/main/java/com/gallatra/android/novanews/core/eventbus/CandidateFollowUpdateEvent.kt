package com.gallatra.android.novanews.core.eventbus

import app.election.holder.FollowSource

/** Posted when the candidate [id] was followed or unfollowed from [from]. */
class CandidateFollowUpdateEvent(val id: Int, val from: FollowSource)
