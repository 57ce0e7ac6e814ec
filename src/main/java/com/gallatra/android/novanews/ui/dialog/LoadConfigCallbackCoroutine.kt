/*
 * Stores a key and a value and, when execute runs, passes both to the stored callback.
 */
package com.gallatra.android.novanews.ui.dialog

class LoadConfigCallbackCoroutine(
    private val callback: (
        String,
        String
    ) -> Unit,
    private val key: String,
    private val value: String,
) {
    suspend fun execute() {
        callback.invoke(key, value)
    }
}
