package com.gallatra.android.novanews.network.rsp

/** A share code's link parameters (news_id, obj_type, type…), as the share link carried them. */
class GetShareInfoByCodeResp(val param: Map<String, Any?>? = null)
