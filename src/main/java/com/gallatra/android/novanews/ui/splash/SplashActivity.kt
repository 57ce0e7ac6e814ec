package com.gallatra.android.novanews.ui.splash

/** The launcher activity named in the manifest. */
class SplashActivity : BaseSplashActivity()
