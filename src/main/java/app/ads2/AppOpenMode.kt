package app.ads2

/** How the splash picks its ad: the interstitial is compared against the app-open eCPM. */
enum class AppOpenMode { COMPARE_APP_OPEN_MODE }
