package com.gallatra.android.novanews.network.rsp

import serialization.JsonField

data class UserPoints(
    @JsonField("points")
    var points: Long,
    @JsonField("update_time")
    val updateTime: Long,
){
    /**
     * The no-arg constructor gives zero points and update time -1, which marks that no time has
     * been set.
     */
    constructor():this(0,-1)
}
