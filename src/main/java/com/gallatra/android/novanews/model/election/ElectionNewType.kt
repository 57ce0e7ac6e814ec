package com.gallatra.android.novanews.model.election

/** The list types of the election_news table; [value] is the stored type. */
enum class ElectionNewType(val value: Int) {
    /** The discussion posts of every faction. */
    POST_DISCUSS(0),
}
