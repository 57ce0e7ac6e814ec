/*
 * Implements many callback, factory and provider interfaces on one class whose sid, set at
 * construction, selects the branch only in fromBundle and invoke. Most other overrides forward to
 * a single static call. When enabled, d builds and issues a GraphRequest GET for cloudbridge
 * settings and logs either the request or a JSONException. getId wraps its callback in an
 * IdResultAction and hands it to AppTasks.fetchId. No state besides sid is kept, so calls do not
 * affect each other.
 */
package app.bridge

import app.bridge.m_2
import ads.IdResultAction
import android.os.Bundle
import androidx.datastore.preferences.protobuf.CodedOutputStream
import com.bytedance.sdk.openadsdk.cl.MY.IlO
import com.gallatra.android.novanews.NewsApplication
import com.facebook.GraphRequest
import com.facebook.internal.a0_2
import com.facebook.internal.p_2
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.maticoo.sdk.video.exo.V0
import com.maticoo.sdk.video.manager.DownloadUtil
import com.optimobi.ads.optAdApi.helper.IdCallback
import com.optimobi.ads.optAdApi.helper.OnIdGotCallback
import com.vungle.ads.internal.util.FileUtility
import d2.b_2
import java.io.InputStream
import java.io.ObjectInputStream
import java.util.HashMap
import org.json.JSONException
import tasks.AppTasks

/**
 * sid is read only by fromBundle and invoke.
 */
class SettingsAdapter(@JvmField val sid: Int) : m_2.e_2,
        p_2.a_2,
        Bundleable.Creator<Bundleable>,
        SuccessContinuation<Any?, Any?>,
        com.maticoo.sdk.video.exo.upstream.cache.l_2,
        FileUtility.ObjectInputStreamProvider,
        y1.i_2.a_2<Any?>,
        com.maticoo.sdk.video.exo.extractor.v_2,
        IdCallback,
        com.maticoo.sdk.video.exo.k_2<com.maticoo.sdk.video.exo.l_2> {

    /**
     * eventTime and value are discarded and only sid is kept.
     */
    constructor(eventTime: b_2.a_2, value: Any?, sid: Int) : this(sid)

    /**
     * Unlike DispatchAdapter there is no branching here: every sid goes to V0.a.
     */
    override fun a(bundle: Bundle): com.maticoo.sdk.video.exo.l_2 {
        return V0.a(bundle)
    }

    override fun b(q_2: com.maticoo.sdk.video.exo.upstream.q_2): String {
        return DownloadUtil.a(q_2)
    }

    /**
     * Nothing happens when enabled is false. The request path is "/cloudbridge_settings" followed
     * by the string from kd.k_2.b(), the method is kd.q_2.GET and the callback is a new md.c_2.
     */
    override fun d(enabled: Boolean) {
        if (enabled) {
            val tag = md.d_2.b
            val behavior = kd.r_2.APP_EVENTS
            try {
                val callback = md.c_2()
                // The first and third constructor arguments are passed as null.
                val request = GraphRequest(
                    null,
                    "/cloudbridge_settings" + kd.k_2.b(),
                    null,
                    kd.q_2.GET,
                    callback
                )
                // The request is logged before request.d() is called, so the log entry exists even
                // if that call fails.
                a0_2.a_2.b(
                    behavior,
                    tag as String,
                    " \n\nCreating Graph Request: \n=============\n%s\n\n ",
                    request
                )
                // Only a JSONException from building, logging or request.d() is caught; any other
                // exception propagates to the caller of d.
                request.d()
            } catch (e: JSONException) {
                // The failure is logged under the same behavior and tag, with the exception
                // formatted by bp.e_2.b.
                a0_2.a_2.b(
                    behavior,
                    tag as String,
                    " \n\nGraph Request Exception: \n=============\n%s\n\n ",
                    bp.e_2.b(e)
                )
            }
        }
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        // sid 5 rebuilds a PlaybackException from the bundle; any other sid builds an
        // AdPlaybackState.AdGroup through its static a.
        return when (sid) {
            5 -> PlaybackException(bundle)
            else -> AdPlaybackState.AdGroup.a(bundle)
        }
    }

    /**
     * sid is ignored. The result reaches callback only through the IdResultAction that wraps it,
     * run by AppTasks.fetchId with the application context.
     */
    override fun getId(callback: OnIdGotCallback) {
        AppTasks.fetchId(NewsApplication.appContext(), IdResultAction(callback))
    }

    override fun invoke(o: Any?) {
        val listener = o as b_2
        // These listener events carry no work here; only the receiver is checked
        when (sid) {
            10 -> {
                listener.javaClass
            }

            11 -> {
                listener.javaClass
            }

            else -> {
                listener.javaClass
            }
        }
    }

    override fun provideObjectInputStream(stream: InputStream): ObjectInputStream {
        return FileUtility.a(stream)
    }

    /**
     * The argument must be a ConfigFetchHandler.FetchResponse. The cast of the result to
     * Task<Any?> is unchecked because of generic erasure.
     */
    @Suppress("UNCHECKED_CAST")
    override fun then(o: Any?): Task<Any?> {
        return FirebaseRemoteConfig.f(o as ConfigFetchHandler.FetchResponse) as Task<Any?>
    }

    override fun a(): Array<com.maticoo.sdk.video.exo.extractor.q_2> {
        return com.maticoo.sdk.video.exo.extractor.amr.a_2.b()
    }

    /**
     * Calls listener.a() and ignores target.
     */
    override fun a(listener: m_2.d_2, target: m_2) {
        listener.a()
    }

    companion object {
        @JvmStatic
        fun computeSize(value: Int, first: Int, second: Int, third: Int): Int =
            CodedOutputStream.A(value) + first + second + third

        @JvmStatic
        fun create(value: String): IlO {
            val item = IlO()
            item.MY(value)
            return item
        }

        @JvmStatic
        fun classNameWith(number: Number, suffix: String): String = number.javaClass.name + suffix

        @JvmStatic
        fun appendMessage(error: Throwable, builder: StringBuilder): String {
            builder.append(error.message)
            return builder.toString()
        }

        @JvmStatic
        fun putBoth(map: HashMap<String, in Int?>, firstKey: String, firstValue: Int?, secondValue: Int, secondKey: String) {
            map[firstKey] = firstValue
            map[secondKey] = secondValue
        }
    }
}
