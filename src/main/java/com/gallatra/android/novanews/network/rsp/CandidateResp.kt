/*
 * Wraps a list of election candidates, which defaults to an empty list.
 */
package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.model.election.ElectionCandidate

class CandidateResp(val list: ArrayList<ElectionCandidate> = ArrayList())
