package com.gallatra.android.novanews.model.deeplink

/** A deep link read from its URL: what it opens, and the link's query parameters. */
data class DeepLinkData(
    val deepLinkType: DeepLinkEnum? = null,
    val parameterMap: Map<String, String> = emptyMap(),
)
