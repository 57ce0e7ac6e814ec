package com.gallatra.android.novanews.core.eventbus

/** Asks the open screens to finish. */
class FinishAcEvent
