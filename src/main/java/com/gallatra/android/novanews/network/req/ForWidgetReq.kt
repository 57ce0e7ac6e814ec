/*
 * Request body of token and city; with no SerializedName, Gson keys match the property names.
 */
package com.gallatra.android.novanews.network.req

data class ForWidgetReq(val token: String, val city: String)
