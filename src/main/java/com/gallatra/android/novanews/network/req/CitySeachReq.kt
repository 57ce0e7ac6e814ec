package com.gallatra.android.novanews.network.req

/** A city search: the words typed, the country searched in and the page token ("" for the first). */
class CitySeachReq(val keyword: String = "", val country: String = "", val token: String = "")
