/*
 * Collects several unrelated single-method callbacks in one class, with the constructor value kind
 * choosing the behaviour in the methods that have more than one case; the other methods ignore
 * kind. The companion object holds small arithmetic, string and map helpers that need no instance.
 * The cursor-reading apply walks the rows and builds one object per row from a name, an optional
 * decoded byte array and a priority. The two secondary constructors ignore their arguments and
 * only fix kind.
 */
package app.playback.util

import android.database.Cursor
import android.os.Bundle
import android.util.Base64

import androidx.media3.exoplayer.ExoPlaybackException

import com.anythink.core.common.d.t_2
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.InstallationTokenResult
import com.maticoo.sdk.video.exo.a0_2
import com.maticoo.sdk.video.exo.extractor.v_2
import com.maticoo.sdk.video.exo.t0_2

class MiscAdapters(@JvmField val kind: Int) :
    Bundleable.Creator<Bundleable>,
    ListenerSet.IterationFinishedEvent<Any?>,
    DrmSessionManager.DrmSessionReference,
    y1.i_2.a_2<Any?>,
    v_2,
    OnCompleteListener<Any?>,
    ve.l_2.a_2<Any?, Any?>,
    com.maticoo.sdk.video.exo.k_2<com.maticoo.sdk.video.exo.l_2> {
    /**
     * The owner and both ints are dropped; the instance behaves exactly like one built with kind
     * 9.
     */
    constructor(owner: d2.b_2.a_2?, tag: Int, version: Int) : this(9)
    /**
     * The owner and the exception are not kept; only kind 8 is stored.
     */
    constructor(owner: d2.b_2.a_2?, e: ExoPlaybackException?) : this(8)
    companion object {
        // Shifts value by minInput, then scales and adds minOutput: value 5, minInput 2, scale 3,
        // minOutput 1 gives (5 - 2) * 3 + 1 = 10.
        @JvmStatic
        fun scaleAndOffset(value: Float, minInput: Float, scale: Float, minOutput: Float) =
            (value - minInput) * scale + minOutput
        // Integer division runs before the multiply, so the remainder is lost: 7 / 2 * 3 + 1 gives
        // 3 * 3 + 1 = 10, not 11.5. A divisor of zero throws ArithmeticException.
        @JvmStatic
        fun divideScaleOffset(x: Int, divisor: Int, factor: Int, offset: Int) =
            x / divisor * factor + offset
        // A null str becomes the text "null" through toString, so offset 2 with null gives 6.
        @JvmStatic
        fun offsetByLength(offset: Int, str: String?) = str.toString().length + offset
        @JvmStatic
        fun getDefaultSettings(): com.anythink.expressad.foundation.g.d.b_2 =
            com.anythink.expressad.foundation.g.d.b_2.a(t_2.b().g())
        // The builder itself is changed, and the result is its whole content, not only the two
        // appended parts.
        @JvmStatic
        fun appendToBuilder(sb: StringBuilder, str1: String?, ch: Char): String = sb.append(str1).append(ch).toString()
        // If k1 equals k2, the second put replaces the first and the map holds one entry with v2.
        // Null keys and values are accepted.
        @JvmStatic
        fun mapOfPairs(k1: String?, v1: String?, k2: String?, v2: String?): HashMap<String?, String?> =
            HashMap<String?, String?>().apply { put(k1, v1); put(k2, v2) }
    }

    override fun a(bundle: Bundle): com.maticoo.sdk.video.exo.l_2 {
        // Kind 14 uses the first factory; every other kind, including 8 and 9, falls through to
        // the second.
        when (kind) {
            14 -> return a0_2.a(bundle)
            else -> return t0_2.b(bundle)
        }
    }

    override fun apply(input: Any?): Any? {
        // Any input that is not a Cursor throws ClassCastException. Reading starts from the
        // cursor's current position, and the cursor is not closed here.
        val cursor = input as Cursor
        val list = ArrayList<Any>()
        while (cursor.moveToNext()) {
            // Columns 1 to 3 are read by fixed index. A null name throws, and the rows already
            // collected are discarded.
            val backendName = cursor.getString(1) ?: throw NullPointerException("Null backendName")
            val priority = ye.a_2.b(cursor.getInt(2))
            val encodedExtras = cursor.getString(3)
            // Flag 0 is Base64.DEFAULT. A null column stays null, while malformed text throws
            // IllegalArgumentException.
            val extras = if (encodedExtras == null) null else Base64.decode(encodedExtras, 0)
            list.add(oe.d_2(backendName, extras, priority))
        }
        return list
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        return Player.Commands.a(bundle)
    }

    override fun invoke(listener: Any?, flags: FlagSet) {
        AnalyticsCollector.e0(listener as AnalyticsListener, flags)
    }

    override fun onComplete(task: Task<Any?>) {
        // A failed task, or a successful one with a null result, returns without doing anything.
        if (task.isSuccessful && task.result != null) {
            // The token is read but not used.
            (task.result!! as InstallationTokenResult).token
        }
    }

    override fun release() { DrmSessionManager.DrmSessionReference.c() }

    override fun a(): Array<com.maticoo.sdk.video.exo.extractor.q_2> = com.maticoo.sdk.video.exo.extractor.mp3.d_2.b()

    override fun invoke(listener: Any?) {
        val bld = listener as d2.b_2
        // Both kinds only make sure the listener is present.
        when (kind) {
            8 -> { bld.javaClass }
            else -> { bld.javaClass }
        }
    }
}
