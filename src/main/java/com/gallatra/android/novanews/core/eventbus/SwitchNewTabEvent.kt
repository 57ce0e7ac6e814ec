package com.gallatra.android.novanews.core.eventbus

/** Asks the home screen to switch to its Latest tab. */
class SwitchNewTabEvent
