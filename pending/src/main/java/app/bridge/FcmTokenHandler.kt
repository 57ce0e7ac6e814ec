package app.bridge

import app.bridge.m_2
import account.UserStore
import android.os.Bundle
import android.os.Parcel
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.service.FCMService
import com.gallatra.android.novanews.service.TokenUploadTask
import com.facebook.internal.p_2
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.PercentageRating
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.util.Log
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor
import com.maticoo.sdk.om.OmEvent
import com.maticoo.sdk.om.OmSession
import com.maticoo.sdk.utils.request.network.logging.HttpLoggingInterceptor
import com.maticoo.sdk.video.exo.V
import com.tencent.mmkv.MMKV
import core.AppScope
import core.EventLogger
import d2.b_2
import fcm.TokenFailureAction
import java.net.InetAddress
import kotlinx.coroutines.launch
import maticoo.okhttp3.Dns
import tasks.AppTasks

/**
 * A single class handles several callback types. Only fromBundle and invoke switch on kind.
 */
class FcmTokenHandler(@JvmField val kind: Int) : m_2.e_2,
        p_2.a_2,
        Bundleable.Creator<Bundleable>,
        ComponentRegistrarProcessor,
        HttpLoggingInterceptor.Logger,
        y1.i_2.a_2<Any?>,
        TextInputLayout.e_2,
        androidx.media3.exoplayer.mediacodec.f_2,
        Dns,
        OnCompleteListener<Any?>,
        com.maticoo.sdk.video.exo.upstream.cache.l_2,
        com.maticoo.sdk.video.exo.k_2<com.maticoo.sdk.video.exo.l_2> {

    constructor(eventTime: b_2.a_2, value: Any?, kind: Int) : this(kind)

    /**
     * This overload always sets kind to 13 and drops its arguments.
     */
    constructor(eventTime: b_2.a_2, flag: Boolean) : this(13)

    override fun a(bundle: Bundle): com.maticoo.sdk.video.exo.l_2 {
        return V.a(bundle)
    }

    override fun b(q_2: com.maticoo.sdk.video.exo.upstream.q_2): String {
        return com.maticoo.sdk.video.exo.upstream.cache.l_2.a(q_2)
    }

    override fun d(enabled: Boolean) {
        if (enabled) {
            if (!ce.a_2.b(qd.i_2::class.java)) {
                try {
                    // The flag is set before qd.i_2.a() runs. A Throwable from either step goes to
                    // ce.a_2.a.
                    qd.i_2.b.set(true)
                    qd.i_2.a()
                } catch (e: Throwable) {
                    ce.a_2.a(qd.i_2::class.java, e)
                }
            }
        }
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        return when (kind) {
            // Kind 5 reads a PercentageRating; any other kind reads an AdPlaybackState.
            5 -> PercentageRating.b(bundle)
            else -> AdPlaybackState.a(bundle)
        }
    }

    override fun invoke(o: Any?) {
        val listener = o as b_2
        // These listener events carry no work here; only the receiver is checked
        when (kind) {
            11 -> {
                listener.javaClass
            }

            12 -> {
                listener.javaClass
            }

            else -> {
                listener.javaClass
            }
        }
    }

    override fun log(message: String) {
        HttpLoggingInterceptor.Logger.c(message)
    }

    override fun lookup(hostname: String): List<InetAddress> {
        return Dns.b(hostname)
    }

    override fun onComplete(task: Task<Any?>) {
        // On failure the upload flag is cleared first, so a later attempt is not blocked. The
        // failure is then logged and TokenFailureAction runs.
        if (!task.isSuccessful) {
            FCMService.isUploading = false
            val message = task.exception?.message
            task.exception.toString()
            // If the exception has no message, the logged CODE is the text "null".
            EventLogger.logEvent("Sum_FcmToken_Failed", "CODE", message.toString())
            AppTasks.runTask(NewsApplication.appContext(), TokenFailureAction(task))
        } else {
            val token = task.result as String?
            val last =
                try {
                    // If the read fails, it counts as having no stored token. The empty string
                    // then differs from any real token, so the upload goes ahead.
                    MMKV.defaultMMKV().decodeString("FCM_TOKEN") ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                }
            // The upload can be skipped only when the stored token equals the new one. Any
            // difference falls through to the upload at the end.
            if (last == token) {
                val failedBefore = try {
                    // If the flag cannot be read, it counts as no earlier failure, which keeps the
                    // skip path open.
                    MMKV.defaultMMKV().decodeBool("FCM_TOKEN_FAIL", false)
                } catch (e: Exception) {
                    e.toString()
                    false
                }
                // Same token already stored and sent: only resend when the user asks for it
                if (!failedBefore) {
                    val user = UserStore.currentUser()
                    if (user != null) {
                        // With updateToken equal to 1, the same token is sent again. Otherwise the
                        // upload flag is cleared. With no current user, the flag is left as it is.
                        if (user.updateToken == 1) {
                            AppScope.scope.launch(block = TokenUploadTask(token, null))
                            return
                        }
                        FCMService.isUploading = false
                    }
                    return
                }
            }
            // This is reached when the token changed or when an earlier upload was marked as
            // failed.
            AppScope.scope.launch(block = TokenUploadTask(token!!, null))
        }
    }

    override fun processRegistrar(registrar: ComponentRegistrar): List<Component<*>> {
        return registrar.components
    }

    override fun a(listener: m_2.d_2, target: m_2) {
        listener.g(target)
    }

    companion object {
        @JvmStatic
        fun readObjectWrapper(parcel: Parcel): IObjectWrapper {
            val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
            // The binder is read before the parcel is recycled. The caller must not touch the
            // parcel after this returns.
            parcel.recycle()
            return wrapper
        }

        @JvmStatic
        fun format(first: Int, second: Int, prefix: String, middle: String, suffix: String): String =
            StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString()

        @JvmStatic
        fun formatLong(prefix: String, value: Long, suffix: String): String =
            StringBuilder(prefix).append(value).append(suffix).toString()

        @JvmStatic
        fun concat(first: String, second: String, third: String): StringBuilder =
            StringBuilder(first).append(second).append(third)

        // The first argument is the builder's initial capacity, not part of the message
        @JvmStatic
        fun logWarning(capacity: Int, value: Int, prefix: String, tag: String) {
            Log.w(tag, StringBuilder(capacity).append(prefix).append(value).toString())
        }

        @JvmStatic
        fun sendEvent(name: String, session: OmSession) {
            session.sendEvent(OmEvent(name))
        }
    }
}
