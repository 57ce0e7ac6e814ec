/*
 * Runnable holding one of two jobs, chosen by which constructor built it. Kind 0 hands a
 * preference change to a_2.b with the owner, listener and key. Kind 1 refreshes gatekeeper data
 * for an application id into shared preferences.
 */
package com.anythink.core.common.r.a

import android.content.Context
import android.content.SharedPreferences
import com.facebook.internal.r_2
import org.json.JSONObject

/**
 * Runnable that either notifies a preference change listener or refreshes the cached gatekeepers.
 */
class o_2 : Runnable {
    val kind: Int
    val key: String
    val first: Any?
    val second: Any?

    constructor(context: Context, applicationId: String, gateKeepersKey: String) {
        kind = 1
        key = applicationId
        first = context
        second = gateKeepersKey
    }

    constructor(owner: a_2, listener: SharedPreferences.OnSharedPreferenceChangeListener, key: String) {
        kind = 0
        first = owner
        second = listener
        this.key = key
    }

    override fun run() {
        when (kind) {
            0 -> {
                val listener = second as SharedPreferences.OnSharedPreferenceChangeListener
                a_2.b(first as a_2, listener, key)
            }
            else -> {
                val applicationId = key
                val context = first as Context
                val gateKeepersKey = second as String
                val gateKeepers: JSONObject = r_2.a()
                // An empty result leaves the stored value and timestamp untouched; a non-empty one
                // is applied through r_2.d, saved under gateKeepersKey and stamped with the
                // current time.
                if (gateKeepers.length() != 0) {
                    r_2.d(applicationId, gateKeepers)
                    context.getSharedPreferences("com.facebook.internal.preferences.APP_GATEKEEPERS", 0).edit()
                        .putString(gateKeepersKey, gateKeepers.toString()).apply()
                    r_2.e = System.currentTimeMillis()
                }
                // These run after either outcome, resetting r_2.b to false.
                r_2.e()
                r_2.b.set(false)
            }
        }
    }
}
