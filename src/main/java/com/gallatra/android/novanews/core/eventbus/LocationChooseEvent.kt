package com.gallatra.android.novanews.core.eventbus

/** The located city and the chosen one differ: the reader picks between [city1] and [city2]. */
class LocationChooseEvent(val city1: com.gallatra.android.novanews.model.City, val city2: com.gallatra.android.novanews.model.City)
