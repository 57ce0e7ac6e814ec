package com.gallatra.android.novanews.network.req

class NoticeReq
