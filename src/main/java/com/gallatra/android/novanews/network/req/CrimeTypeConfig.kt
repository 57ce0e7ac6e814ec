package com.gallatra.android.novanews.network.req

/** The crime categories the backend reports on, with their shown names. */
data class CrimeTypeConfig(val list: List<CrimeTopCategory>?)
