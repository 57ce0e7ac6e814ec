package com.gallatra.android.novanews.core.eventbus

/** Asks the main screen to select bottom tab [index] (0 news … 4 me). */
class SwitchNavBottomEvent(val index: Int)
