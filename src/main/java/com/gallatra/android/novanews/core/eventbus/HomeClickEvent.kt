package com.gallatra.android.novanews.core.eventbus

/** The home key was pressed: an open push screen closes. */
class HomeClickEvent
