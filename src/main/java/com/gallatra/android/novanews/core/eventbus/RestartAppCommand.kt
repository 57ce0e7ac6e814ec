package com.gallatra.android.novanews.core.eventbus

/** The app restarts its screens (after a language or account change). */
class RestartAppCommand
