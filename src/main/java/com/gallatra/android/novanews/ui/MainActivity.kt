package com.gallatra.android.novanews.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.resources.LayoutIds

/**
 * The main screen: the tab bar at the bottom and the selected tab's page above it.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_main)
    }
}
