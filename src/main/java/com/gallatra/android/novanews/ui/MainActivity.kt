package com.gallatra.android.novanews.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import app.ui.binding.ActivityMainBinding
import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers

/**
 * The main screen: the tab bar at the bottom (nav_view: news, video, post, local, me) and the
 * selected tab's page above it.
 */
class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        isLaunching = true
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.navView.setOnItemSelectedListener { item ->
            currentTab = (0 until binding.navView.menu.size()).first { binding.navView.menu.getItem(it) == item }
            true
        }
        isLaunched = true
        EventBusHolder.getBus().observeEvent(this, SwitchNavBottomEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false) {
            switchTab((it as SwitchNavBottomEvent).index)
        }
    }

    override fun onResume() {
        super.onResume()
        isLaunching = false
    }

    /** Selects bottom tab [index] (0 news … 4 me). */
    fun switchTab(index: Int, refresh: Boolean = false) {
        binding.navView.selectedItemId = binding.navView.menu.getItem(index).itemId
    }

    /** Tells the splash's routing which intents the main screen was asked to open for. */
    object IntentFactory {
        /** A push tap: its source rides in intent_param_from. */
        @JvmStatic
        fun isPushIntent(intent: Intent?): Boolean = intent?.hasExtra("intent_param_from") == true

        /** A notice tap: its kind rides in notice_type. */
        @JvmStatic
        fun isNoticeIntent(intent: Intent?): Boolean = intent?.hasExtra("notice_type") == true
    }

    companion object {
        /** The class name of the page shown in the main screen's content area. */
        @JvmField
        var CURRENT_FRAGMENT = ""

        /** The selected bottom tab, kept across a recreation of the screen. */
        @JvmField
        var currentTab = 0

        /** True from the main screen's creation until it is first resumed. */
        @JvmField
        var isLaunching = false

        /** True once the main screen has been created in this process. */
        @JvmField
        var isLaunched = false
    }
}
