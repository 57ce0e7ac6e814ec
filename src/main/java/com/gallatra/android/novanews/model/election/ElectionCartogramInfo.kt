package com.gallatra.android.novanews.model.election

/** One tile of the election cartogram: a state's code (empty for a blank cell) and its winning party (0 open). */
data class ElectionCartogramInfo(val name: String, val party: Int)
