package com.gallatra.android.novanews.model

/** What the main screen restores after a day/night switch recreates it: its tab, and where the switch came from. */
class MainRestoreBean(val currentTab: Int, val restore: Boolean, val isFromMain: Boolean)
