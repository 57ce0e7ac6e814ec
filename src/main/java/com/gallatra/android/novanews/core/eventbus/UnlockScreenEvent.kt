package com.gallatra.android.novanews.core.eventbus

/** The screen was unlocked while a push screen showed. */
class UnlockScreenEvent
