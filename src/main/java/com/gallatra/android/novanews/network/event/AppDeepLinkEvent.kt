package com.gallatra.android.novanews.network.event

/** An app link (novanews:) that brought the install, kept by the analytics recorder. */
class AppDeepLinkEvent(val url: String)

/** The same link with the network it came through ("FB" for Facebook, "GG" for Google). */
class DeepLinkEvent(val source: String, val url: String)
