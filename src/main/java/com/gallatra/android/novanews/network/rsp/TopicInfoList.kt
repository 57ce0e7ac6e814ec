package com.gallatra.android.novanews.network.rsp

/** The home page's topics, as kept under KEY_HOME_TOPIC. */
class TopicInfoList(val list: List<TopicInfoResp> = emptyList())
