package com.gallatra.android.novanews.core.eventbus

/** The day/night mode was switched ([isNight]), from the main screen's settings or elsewhere. */
class DayNightEvent(val isNight: Boolean, val isFromMain: Boolean = true)
