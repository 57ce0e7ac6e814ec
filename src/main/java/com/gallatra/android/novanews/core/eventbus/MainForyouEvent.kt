package com.gallatra.android.novanews.core.eventbus

/** Asks the main screen to show its For you tab (posted sticky, after the screens above it close). */
class MainForyouEvent
