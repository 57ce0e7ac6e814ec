package com.gallatra.android.novanews.network.rsp.pay

/** Why the subscription page's product list is updated: its first load, or a switch of the week trial. */
enum class UpdateProduction {
    INIT,
    SWITCH
}
