package com.gallatra.android.novanews.model.election

/** An entry of the election menu; its holder hands it to the list's click listener. */
class ElectionMenu
