package com.gallatra.android.novanews.core.eventbus

/** A desk widget was added, named by its provider class ([className]). */
class AddWidgetEvent(val className: String)
