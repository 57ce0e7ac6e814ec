package com.gallatra.android.novanews.core.eventbus

/** Asks the main screen to offer the rate dialog, naming what led to it. */
class RateInvokeEvent(val source: com.gallatra.android.novanews.ui.dialog.RateDialogFragment.RateRule)
