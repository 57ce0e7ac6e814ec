/*
 * Holds small static helpers: Trace section calls guarded by API level, ASCII-only case folding
 * and comparison, and a rule for reducing a set of enum options to one choice. The case helpers
 * change only the letters A to Z and a to z and give back the input unchanged when nothing needs
 * changing. The instance side is a share callback that logs errors through JsonUtils and ignores
 * cancel and success.
 */
package app.analytics

import android.os.Build
import android.os.Trace
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import java.util.EventListener
import json.JsonUtils

class TaskUtils : FacebookCallback<Sharer.Result>, EventListener {

    companion object {

        @JvmStatic
        fun beginSection(sectionName: String) {
            // Trace exists only from API 18, so on older devices begin and end both do nothing and
            // still stay paired.
            if (Build.VERSION.SDK_INT >= 18) {
                Trace.beginSection(sectionName)
            }
        }

        @JvmStatic
        fun endSection() {
            // endSection closes the most recent beginSection on the same thread, so calls must
            // nest and pair up.
            if (Build.VERSION.SDK_INT >= 18) {
                Trace.endSection()
            }
        }

        @JvmStatic
        fun equalsIgnoreCase(a: String, b: String): Boolean {
            val len = a.length
            // The identity check runs before the length check; equal references return true even
            // for an empty string.
            if (a === b) return true
            if (len != b.length) return false

            var i = 0
            while (i < len) {
                val ac = a[i]
                val bc = b[i]
                if (ac == bc) {
                    i++
                    continue
                }

                // Different chars only match when both are the same ASCII letter in another case
                val aLow = ((ac.code or 32) - 97).toChar()
                val bLow = ((bc.code or 32) - 97).toChar()

                // Any value of 26 or more is not a letter, so two different non-letter characters
                // never match.
                if (aLow >= '\u001a' || aLow != bLow) {
                    return false
                }
                i++
            }
            return true
        }

        @JvmStatic
        fun pickSingleSelection(
        selected: Set<Enum<*>>,
        optionA: Enum<*>,
        optionB: Enum<*>,
        toggled: Enum<*>?,
        forceOptionA: Boolean
        ): Any? {
            // In this mode the result is the toggled option, except when toggled is null, which
            // keeps the current choice. For example, current optionA and toggled optionB gives
            // null.
            if (forceOptionA) {
                val before = when {
                    selected.contains(optionA) -> optionA
                    selected.contains(optionB) -> optionB
                    else -> null
                }

                var after = toggled
                if (before == optionA && after == optionB) {
                    after = null
                } else if (after == null) {
                    after = before
                }
                return after
            }

            val nextSelection: Set<Enum<*>> =
                if (toggled != null) {
                    // The toggled option is added and never removed, so toggling something already
                    // selected leaves the set unchanged.
                    selected + toggled
                } else {
                    selected
                }

           // The result is null when the set is empty or holds two or more options; it is the
           // element only when exactly one is left.
           return nextSelection.singleOrNull()
        }

        @JvmStatic
        fun toLowerAscii(input: String): String {
            val length = input.length

            var i = 0
            while (i < length) {
                val c = input[i]
                // The string is copied only at the first uppercase letter, so input with no
                // uppercase letters returns the same instance.
                if (c in 'A'..'Z') {
                    val chars = input.toCharArray()
                    while (i < length) {
                        val ch = chars[i]
                        if (ch in 'A'..'Z') {
                            // XOR with 0x20 flips the ASCII case bit, so 'A' (65) becomes 'a'
                            // (97).
                            chars[i] = (ch.code xor 0x20).toChar()
                        }
                        i++
                    }
                    return String(chars)
                }
                i++
            }

            return input
        }

        @JvmStatic
        fun toUpperAscii(input: String): String {
            val length = input.length

            var i = 0
            while (i < length) {
                val c = input[i]
                // Mirrors toLowerAscii: 'a' (97) XOR 0x20 gives 'A' (65), and the copy starts at
                // the first lowercase letter.
                if (c in 'a'..'z') {
                    val chars = input.toCharArray()
                    while (i < length) {
                        val ch = chars[i]
                        if (ch in 'a'..'z') {
                            chars[i] = (ch.code xor 0x20).toChar()
                        }
                        i++
                    }
                    return String(chars)
                }
                i++
            }

            return input
        }
    }

    override fun onError(error: FacebookException) {
        JsonUtils.logError(error)
    }

    override fun onCancel() {
        return
    }

    override fun onSuccess(result: Sharer.Result) {
    }
}
