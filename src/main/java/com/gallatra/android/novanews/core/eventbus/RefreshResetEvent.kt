package com.gallatra.android.novanews.core.eventbus

/** A feed was scrolled on while it still loaded: the main screen goes back to its news tab. */
class RefreshResetEvent
