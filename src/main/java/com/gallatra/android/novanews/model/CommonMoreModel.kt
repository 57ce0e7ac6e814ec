package com.gallatra.android.novanews.model

/** The "more" entry at the end of a row (the local services' more). */
class CommonMoreModel
