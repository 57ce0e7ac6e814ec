package com.gallatra.android.novanews.network.rsp

/** The campaign's cost per install, as the backend answers a channel update. */
class CampaignCpi(val cpi: String? = null)
