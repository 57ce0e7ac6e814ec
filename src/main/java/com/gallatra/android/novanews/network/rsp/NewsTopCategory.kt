package com.gallatra.android.novanews.network.rsp

/** A group of news categories (a heading of the category picker). */
data class NewsTopCategory(val id: Int = 0, val name: String = "")
