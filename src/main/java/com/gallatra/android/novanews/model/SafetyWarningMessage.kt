package com.gallatra.android.novanews.model

/** A safety warning push (safety_warning_msg): type 1 seeking information, 2 wanted, 3 missing child. */
class SafetyWarningMessage(
    val type: Int = 0,
    val id: String = "",
    val desc: String = "",
    val time: Long = 0,
)
