/*
 * Wraps one nullable list of strings, so readers must handle null.
 */
package com.gallatra.android.novanews.network.rsp

data class TopicsResp(
    val list: List<String>?
)
