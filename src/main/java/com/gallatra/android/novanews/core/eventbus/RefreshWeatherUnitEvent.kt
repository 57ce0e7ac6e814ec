package com.gallatra.android.novanews.core.eventbus

/** The temperature unit changed: weather cards redraw. */
class RefreshWeatherUnitEvent
