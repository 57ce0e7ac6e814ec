package com.gallatra.android.novanews

import android.app.Activity
import android.content.res.Configuration

/**
 * Puts a loaded configuration on a started page's resources, so that the page keeps the app's
 * language (a WebView or the system may have reset it) without being recreated.
 */
class ActivityConfigCallback(private val activity: Activity) : (Configuration) -> Unit {
    override fun invoke(config: Configuration) {
        val resources = activity.resources
        if (resources.configuration.locales != config.locales) {
            @Suppress("DEPRECATION")
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }
}
