package com.gallatra.android.novanews.network.req

/** Where popup recommendations are asked for (the request's "scene"). */
enum class PopRecommendType(val type: Int) {
    FORYOU(1),
    NEW_DETAIL(2),
    FIRST_BOOT_FORYOU(3),
}
