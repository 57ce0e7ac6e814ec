package com.gallatra.android.novanews.network.req

/** What a feed page is asked with: its tab, page and last load time, and the city of a local tab. */
class LoadParamBean(val tabName: String?, val page: Int, val lastTime: Long) {
    @JvmField
    var cityId: String? = null

    fun setCityId(cityId: String?): LoadParamBean = apply { this.cityId = cityId }
}
