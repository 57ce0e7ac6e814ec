package com.gallatra.android.novanews.network.rsp

class QuerySafetyReportAndNewsResp
