package com.gallatra.android.novanews.model

/** The third-party account the user signed in with (type 2 is Facebook), as stored after sign-in. */
data class ThirdAuthModel(val type: Int = 0)
