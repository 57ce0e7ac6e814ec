package com.gallatra.android.novanews.network.rsp

/** A category's name in one language ("default" for any other). */
data class CategoryName(val lang: String = "", val name: String = "")
