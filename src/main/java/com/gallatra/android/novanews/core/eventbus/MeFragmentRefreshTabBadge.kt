package com.gallatra.android.novanews.core.eventbus

/** The me tab's badge changed: the bottom bar shows it again. */
class MeFragmentRefreshTabBadge
