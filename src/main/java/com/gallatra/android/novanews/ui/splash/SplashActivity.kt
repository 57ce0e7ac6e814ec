package com.gallatra.android.novanews.ui.splash

import androidx.lifecycle.lifecycleScope
import app.deeplink.DeepLinkPreloader
import app.deeplink.PreShareNewsTask
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The launcher activity named in the manifest. Opened with a share link (sharenews:, the share
 * host) or an app link, it first reads the link (PreShareNewsTask, DeepLinkPreloader): the news it
 * names is loaded and its ids go onto the intent that the main screen gets.
 */
class SplashActivity : BaseSplashActivity() {

    private var linkRead = false

    override fun goMain() {
        val uri = intent?.data
        if (uri == null || linkRead) return super.goMain()
        linkRead = true
        lifecycleScope.launch {
            PreShareNewsTask(uri, this@SplashActivity, intent).run()
            DeepLinkPreloader(uri, intent, this@SplashActivity).preLoad()
            // The link's news loads on its own; the splash waits for it a while at most
            withTimeoutOrNull(LINK_WAIT_MILLIS) { while (!intent.hasExtra("intent_param_from")) delay(50) }
            goOn()
        }
    }

    private fun goOn() = super.goMain()

    companion object {
        private const val LINK_WAIT_MILLIS = 5000L
    }
}
