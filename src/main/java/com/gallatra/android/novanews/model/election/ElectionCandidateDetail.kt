package com.gallatra.android.novanews.model.election

import com.google.gson.annotations.SerializedName

/** A candidate's detail; its source link opens in the browser. */
class ElectionCandidateDetail(@SerializedName("source_url") val sourceUrl: String = "")
