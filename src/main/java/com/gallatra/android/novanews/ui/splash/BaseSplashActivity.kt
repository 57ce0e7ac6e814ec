package com.gallatra.android.novanews.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.resources.LayoutIds
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.ui.MainActivity

/**
 * The launcher screen: shows the splash, then goes on to where its intent leads.
 */
abstract class BaseSplashActivity : AppCompatActivity() {

    /** Set once the way on has started, so that it starts only once. */
    var goMainStarted = false

    /** True while the way on waits for the splash to finish. */
    var pendingStart = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_splash)
        window.decorView.post { goMain() }
    }

    open fun goMain() {
        if (goMainStarted) return
        goMainStarted = true
        pendingStart = false
        openHome()
        finish()
    }

    /** Opens the main screen, handing this intent's extras on to it. */
    open fun openHome() {
        val main = Intent(this, MainActivity::class.java)
        intent?.extras?.let { main.putExtras(it) }
        startActivity(main)
    }

    companion object {
        /** True during the first 24 hours after the app was installed. */
        @JvmStatic
        fun isWithin24Hours(): Boolean {
            val app = NewsApplication.appContext
            val installed = app.packageManager.getPackageInfo(app.packageName, 0).firstInstallTime
            return System.currentTimeMillis() - installed < 24 * 60 * 60 * 1000L
        }
    }
}
