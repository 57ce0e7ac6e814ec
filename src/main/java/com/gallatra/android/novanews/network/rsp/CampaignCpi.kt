package com.gallatra.android.novanews.network.rsp

class CampaignCpi
