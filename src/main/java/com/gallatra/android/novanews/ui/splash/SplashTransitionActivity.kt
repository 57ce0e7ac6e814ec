package com.gallatra.android.novanews.ui.splash

/**
 * The splash shown when the app comes back after a minute or more in the background
 * (AppLifecycleTracker starts it): the screen the user left lies beneath it, so once the splash
 * has shown it only finishes, and nothing else is opened.
 */
class SplashTransitionActivity : BaseSplashActivity() {
    override fun openHome() {}
}
