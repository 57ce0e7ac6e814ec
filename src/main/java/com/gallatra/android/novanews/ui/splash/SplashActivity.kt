package com.gallatra.android.novanews.ui.splash

import androidx.lifecycle.lifecycleScope
import app.deeplink.DeepLinkPreloader
import app.deeplink.PreShareNewsTask
import app.deeplink.SplashPrefetchCoroutine
import app.deeplink.SplashViewModel
import app.deeplink.UserLoadCoroutine
import api.UserCenter
import api.UserServiceHolder
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import eventbus.EventBusHolder
import com.gallatra.android.novanews.network.req.InitType
import kotlinx.coroutines.flow.first
import request.collectAll
import app.deeplink2.FacebookDeepLink
import app.deeplink2.GoogleDeepLink
import app.deeplink2.initFacebookDeepLink
import app.deeplink2.pollGoogleDeferredLink
import app.util2.NewsCoroutineScopes
import com.facebook.applinks.AppLinkData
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

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // A tapped push's click parameter is read by NotifySplashActivity, which comes back here with it as extras
        if (intent.hasExtra("intent_param_click") && !intent.hasExtra("intent_param_from")) {
            goMainStarted = true
            startActivity(android.content.Intent(intent).setClass(this, com.gallatra.android.novanews.ui.NotifySplashActivity::class.java))
            finish()
        }
        // An install's deferred links: Google's is polled for a minute, Facebook's is asked for once a start
        if (GoogleDeepLink.deferredLinkCache == null) GoogleDeepLink.deferredLinkCache = NewsCoroutineScopes.backgroundScope.launch { pollGoogleDeferredLink() }
        runCatching { AppLinkData.fetchDeferredAppLinkData(this) { NewsCoroutineScopes.backgroundScope.launch { initFacebookDeepLink(it, FacebookDeepLink()) } } }
        // The user's load (UserLoadCoroutine refreshes a stored account), then the points' currency: a new install first enters the backend as a guest
        NewsCoroutineScopes.backgroundScope.launch {
            if (UserCenter.getCurrentUser() == null) collectAll(UserServiceHolder) { it.initAppEnter(InitType(InitType.INIT)).first() }
                .response?.takeIf { it.isSuccess() }?.let { UserCenter.saveAuthModel(it.data, true) }
            UserLoadCoroutine(SplashViewModel())()
            // The loaded user shows on the Me tab (MeEventHandler), as after a sign-in (MeViewModel)
            EventBusHolder.getBus().postEvent(false, RefreshUserEvent::class.java.name, RefreshUserEvent())
            SplashPrefetchCoroutine()()
        }
    }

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
