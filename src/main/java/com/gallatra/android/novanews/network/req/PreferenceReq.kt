package com.gallatra.android.novanews.network.req

import com.gallatra.android.novanews.model.NewsModel

/** The news categories the user picked. */
data class PreferenceReq(val list: ArrayList<NewsModel.HomeNewsTypeItem>)
