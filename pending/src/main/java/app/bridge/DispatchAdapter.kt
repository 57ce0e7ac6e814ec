/*
 * Implements many callback and factory interfaces on one class whose kind, fixed at construction,
 * chooses the branch in the methods that have more than one possible target. The remaining
 * overrides forward straight to one call each and ignore kind. Because kind is the only stored
 * value, one instance carries no state from call to call, and its methods can run in any order.
 * The companion object holds small static helpers for sums, string building and map writes.
 */
package app.bridge

import app.bridge.m_2
import android.os.Bundle
import com.facebook.internal.c0_2
import com.facebook.internal.k0_2
import com.facebook.internal.p_2
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor
import com.google.android.exoplayer2.extractor.mp4.Track
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.maticoo.sdk.video.exo.S
import com.maticoo.sdk.video.exo.source.U
import d2.b_2
import java.util.HashMap
import kotlin.jvm.internal.l0_2
import maticoo.okhttp3.Authenticator
import maticoo.okhttp3.Request
import maticoo.okhttp3.Response
import maticoo.okhttp3.Route

/**
 * kind is read only by a(bundle), apply and invoke; every other override behaves the same for any
 * kind.
 */
class DispatchAdapter(@JvmField val kind: Int) : m_2.e_2,
        com.maticoo.sdk.video.exo.util.j_2<Any?>,
        p_2.a_2,
        yg.f_2<Any?, Any?>,
        CacheKeyFactory,
        le.g_2<Any?, Any?>,
        y1.i_2.a_2<Any?>,
        com.maticoo.sdk.video.exo.extractor.v_2,
        Authenticator,
        com.maticoo.sdk.video.exo.k_2<com.maticoo.sdk.video.exo.l_2> {

    /**
     * Only kind is stored; eventTime and value are discarded.
     */
    constructor(eventTime: b_2.a_2, value: Any?, kind: Int) : this(kind)

    /**
     * Always yields kind 8, so invoke takes its 8 branch; name and both longs are discarded.
     */
    constructor(eventTime: b_2.a_2, name: String, first: Long, second: Long) : this(8)

    override fun a(bundle: Bundle): com.maticoo.sdk.video.exo.l_2 =
        when (kind) {
            // Kind 16 routes to U.a, and every other kind, including 0 or negative values, falls
            // to S.a.
            16 -> U.a(bundle)
            else -> S.a(bundle)
        }

    /**
     * The cast depends on kind: 5 expects a Track, 7 a MessagingClientEventExtension, anything
     * else an m3.c_2. An object of the wrong type throws ClassCastException.
     */
    override fun apply(o: Any?): Any? =
        when (kind) {
            5 -> Mp4Extractor.a(o as Track)
            // Returns the serialized bytes of the extension message.
            7 -> (o as MessagingClientEventExtension).toByteArray()
            else -> (o as m3.c_2).c
        }

    override fun authenticate(route: Route?, response: Response): Request? {
        return Authenticator.c(route, response)
    }

    override fun buildCacheKey(dataSpec: DataSpec): String {
        return CacheKeyFactory.b(dataSpec)
    }

    /**
     * Nothing happens when enabled is false. When ce.a_2.b(td.e_2::class.java) is true the call is
     * skipped, and any Throwable from k0_2.K is handed to ce.a_2.a with the same class instead of
     * propagating.
     */
    override fun d(enabled: Boolean) {
        if (enabled) {
            if (!ce.a_2.b(td.e_2::class.java)) {
                try {
                    k0_2.K(c0_2(1))
                } catch (e: Throwable) {
                    ce.a_2.a(td.e_2::class.java, e)
                }
            }
        }
    }

    override fun invoke(o: Any?) {
        val listener = o as b_2
        // These listener events carry no work here; only the receiver is checked
        when (kind) {
            8 -> {
                listener.javaClass
            }

            9 -> {
                listener.javaClass
            }

            else -> {
                listener.javaClass
            }
        }
    }

    /**
     * A null argument or one of another type throws before b is reached.
     */
    override fun a(o: Any?) {
        (o as com.maticoo.sdk.video.exo.drm.u_2).b()
    }

    override fun a(): Array<com.maticoo.sdk.video.exo.extractor.q_2> {
        return com.maticoo.sdk.video.exo.extractor.mkv.f_2.b()
    }

    /**
     * Passes target on to the listener's e. SettingsAdapter instead calls the listener's a and
     * ignores target.
     */
    override fun a(listener: m_2.d_2, target: m_2) {
        listener.e(target)
    }

    companion object {
        /**
         * This is plain Int addition, so a total past Int.MAX_VALUE wraps; sum(Int.MAX_VALUE, 1,
         * 0, 0) is Int.MIN_VALUE.
         */
        @JvmStatic
        fun sum(first: Int, second: Int, third: Int, fourth: Int): Int = first + second + third + fourth

        @JvmStatic
        fun format(first: Int, second: Int, prefix: String, middle: String): String =
            StringBuilder(prefix).append(first).append(middle).append(second).toString()

        /**
         * Changes the caller's builder and returns all of its content, not only the appended part.
         */
        @JvmStatic
        fun appendClass(reflection: l0_2, type: Class<*>, builder: StringBuilder): String {
            builder.append(reflection.b(type))
            return builder.toString()
        }

        @JvmStatic
        fun concat(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder =
            StringBuilder(first).append(second).append(third).append(fourth).append(fifth)

        /**
         * firstKey is written before secondKey, so if both keys are equal the map keeps
         * secondValue.
         */
        @JvmStatic
        fun putBoth(firstValue: Int, map: HashMap<String, in Int>, firstKey: String, secondValue: Int, secondKey: String) {
            map[firstKey] = firstValue
            map[secondKey] = secondValue
        }
    }
}
