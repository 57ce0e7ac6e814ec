/*
 * Version-check response with optional update details.
 */
package com.gallatra.android.novanews.network.rsp

//更新的标志，1表示有更新信息
data class VersionResp(
    val update: Int,
    val info: UpdateVersion?
) {
    /**
     * Any value except 1 means no update.
     */
    fun hasNewVersion() = update == 1
}
