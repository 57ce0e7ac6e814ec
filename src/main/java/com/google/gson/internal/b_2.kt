package com.google.gson.internal

import app.util2.PreferenceStore

/** The app's own helpers that the build filed under Gson's package. Here: keeps a string setting. */
object b_2 {
    fun s(key: String, value: String?) = PreferenceStore.putString(key, value)
}
