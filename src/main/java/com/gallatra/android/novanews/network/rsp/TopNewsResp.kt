package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.model.News

/** The news that the desk widgets show (api/news/v2/forWidget). */
class TopNewsResp(val list: ArrayList<News> = ArrayList())
