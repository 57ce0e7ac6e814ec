package com.gallatra.android.novanews.network.req

/** How the app enters the backend: as a new device, or after signing out. */
data class InitType(val type: Int) {
    companion object {
        const val INIT = 0
        const val LOGOUT = 1

        fun createLogout(): InitType = InitType(LOGOUT)
    }
}
