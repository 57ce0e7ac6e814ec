package com.gallatra.android.novanews.network.rsp

class DailyTrendingNewsInfo
