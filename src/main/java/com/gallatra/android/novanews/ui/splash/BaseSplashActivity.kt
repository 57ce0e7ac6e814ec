package com.gallatra.android.novanews.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import ads.core.AdUtil
import app.ads2.AdListener2
import app.ads2.AdManager
import app.callbacks.GuideSource
import app.deeplink.showAdCoroutine
import app.repository.db.DbNewsRepository
import app.resources.LayoutIds
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.ui.MainActivity
import com.optimobi.ads.optAdApi.bean.OptAdError
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import com.optimobi.ads.optAdApi.bean.OptStatus
import com.optimobi.ads.optAdApi.listener.OptAdLoadListener
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

/**
 * The launcher screen: shows the splash, then goes on to where its intent leads.
 */
abstract class BaseSplashActivity : AppCompatActivity(), app.deeplink.SplashRoute {

    /** Set once the way on has started, so that it starts only once. */
    var goMainStarted = false

    /** True while the way on waits for the splash to finish. */
    var pendingStart = true

    /** Set once the open ad has been closed; until then its timeout may still go on home. */
    var isAdDismissed = false

    /** Where a deep or share link brought the user from, and the kind of source ("Share"). */
    var eventFrom = ""
    var eventSource = ""

    /** The news kept on the device, where a link's news is looked up. */
    val repository = lazy { DbNewsRepository() }

    /** No city was stored when the app started (read before the user's load stores the account's city). */
    var newUser = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        newUser = MMKV.defaultMMKV().decodeString("key_current_city_bean") == null
        setContentView(LayoutIds.activity_splash)
        // The day of the first start, from which AdManager counts its cold-start days
        if (MMKV.defaultMMKV().decodeLong("first_open_app_time") == 0L) MMKV.defaultMMKV().encode("first_open_app_time", System.currentTimeMillis())
        // A plain start (no push, notice or link) of a reader who is shown ads waits for the open ad
        adDelayEnabled = intent?.extras == null && intent?.data == null && !AdManager.shouldSkipAds()
        window.decorView.post {
            AdManager.preloadAllAds(OPEN_AD_LOCATION)
            if (adDelayEnabled) showOpenAd() else goMain()
        }
    }

    /**
     * The open ad, once the start's ad loads (preloadInterstitial) end: AdManager's splash rules
     * (cold-start day, cooldown, eCPM) show an interstitial, else the app-open ad shows. Its close,
     * a failure or showAdCoroutine's six seconds go on.
     */
    fun showOpenAd() {
        lifecycleScope.launch { showAdCoroutine(this@BaseSplashActivity) }
        AdManager.preloadInterstitial(OPEN_AD_LOCATION, true)
        AdUtil.appOpenAd.loadAd(false, object : OptAdLoadListener {
            override fun onAdLoadEnd(status: OptStatus, info: OptAdInfo?, error: OptAdError?) =
                AdManager.showSplashAd(this@BaseSplashActivity, OPEN_AD_LOCATION, openAdListener)
        })
    }

    private var appOpenTried = false
    private val openAdListener = object : AdListener2 {
        override fun onAdFinished(success: Boolean) {
            if (success || appOpenTried || AdManager.shouldSkipAds() || AdManager.checkAdSkip(OPEN_AD_LOCATION, false)) {
                isAdDismissed = true
                jumpToHome()
            } else {
                appOpenTried = true
                AdUtil.showInterstitial(this@BaseSplashActivity, OPEN_AD_LOCATION, this, adSource = AdUtil.appOpenAd)
            }
        }
    }

    /** On to where the intent leads: SplashGoMainCoroutine routes a push's or notice's intent, the rest open home. */
    open fun goMain() = app.deeplink.SplashGoMainCoroutine.goMain(this)

    /** The open ad's time is up, or the ad has gone: on to where the intent leads. */
    fun jumpToHome() = goMain()

    /** The consent step is done: on to where the intent leads. */
    fun finishSplash() = goMain()

    /** Opens the main screen, handing this intent's extras on to it; a plain start of a new user (no city stored yet) opens the location guide instead. */
    override fun openHome() {
        if (!MainActivity.IntentFactory.isPushIntent(intent) && !MainActivity.IntentFactory.isNoticeIntent(intent) && intent?.data == null && newUser
        ) return startActivity(Intent(this, NewGuideCountryActivity::class.java).putExtra("key_start_from", GuideSource.GUIDE))
        val main = Intent(this, MainActivity::class.java)
        intent?.extras?.let { main.putExtras(it) }
        startActivity(main)
    }

    /** Opens the main screen for a push's intent (isNewsPaperPush: the daily news paper). */
    override fun openFromIntent(intent: Intent, isNewsPaperPush: Boolean) {
        this.intent = Intent(intent).putExtra("is_news_paper_push", isNewsPaperPush)
        openHome()
    }

    /** Opens the main screen on the safety warning of this type and id. */
    override fun showSafetyWarning(type: Int, id: String) {
        intent.putExtra("intent_key_safety_warning_type", type).putExtra("intent_key_safety_warning_id", id)
        openHome()
    }

    companion object {
        /** The splash's ad location (ad events' Location). */
        const val OPEN_AD_LOCATION = "OpenApp"

        /** Whether the way on waits for the open ad. */
        @JvmField
        var adDelayEnabled = false

        /** True during the first 24 hours after the app was installed. */
        @JvmStatic
        fun isWithin24Hours(): Boolean {
            val app = NewsApplication.appContext
            val installed = app.packageManager.getPackageInfo(app.packageName, 0).firstInstallTime
            return System.currentTimeMillis() - installed < 24 * 60 * 60 * 1000L
        }
    }

    // The splash's loading progress as ClickActionFunction 7 follows it
    /** Set once a tagged progress came in; vip is the reader's state read then. */
    var handled = false
    var vip = false

    /** Set once the splash moved on, so that it moves on once. */
    var finished = false

    /** The news loaded before a VIP reader (or an enabled start) moves on, and how many more the others wait for. */
    var newsThreshold = 3
    var splashDelay = 2

    /** The splash's progress bar, when its layout shows one. */
    var binding: SplashProgress? = null

    class SplashProgress(val progressBar: android.widget.ProgressBar)

    /** Moves on with [next], the way on that the progress's caller gave. */
    fun goNext(next: () -> Unit) = next()
}
