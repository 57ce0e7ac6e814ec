package com.gallatra.android.novanews.core.eventbus

/** Asks the city tabs to show the city [cityId]. */
class ManageCityTabSwitchEvent(val cityId: String)
