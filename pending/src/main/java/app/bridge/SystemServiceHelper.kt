package app.bridge

import app.bridge.m_2
import android.os.Bundle
import android.util.Base64
import com.gallatra.android.novanews.NewsApplication
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.maticoo.sdk.video.exo.Y
import com.optimobi.ads.admanager.log.AdLog
import d2.b_2
import kotlin.jvm.internal.Intrinsics

/**
 * Only a(bundle) and invoke switch on sid. The three secondary constructors fix sid to 8, 10 or 9
 * and drop their arguments.
 */
class SystemServiceHelper(@JvmField val sid: Int) : m_2.e_2,
        yg.f_2<Any?, Any?>,
        y1.i_2.a_2<Any?>,
        OnCompleteListener<Any?>,
        com.maticoo.sdk.video.exo.metadata.id3.m_2,
        com.maticoo.sdk.video.exo.k_2<com.maticoo.sdk.video.exo.l_2> {

    constructor(value: Int, time: Long, eventTime: b_2.a_2) : this(8)

    constructor(eventTime: b_2.a_2, state: v1.s_2.a_2) : this(10)

    constructor(eventTime: b_2.a_2, flag: Boolean) : this(9)

    override fun a(bundle: Bundle): com.maticoo.sdk.video.exo.l_2 {
        return when (sid) {
            // Sid 15 reads with trackselection.i_2; any other sid uses Y.
            15 -> com.maticoo.sdk.video.exo.trackselection.i_2.a(bundle)
            else -> Y.a(bundle)
        }
    }

    override fun apply(o: Any?): Any? {
        // The input must be a y1.a_2, or the cast throws ClassCastException.
        return d2.e_2(o as y1.a_2)
    }

    override fun invoke(o: Any?) {
        val listener = o as b_2
        // These listener events carry no work here; only the receiver is checked
        when (sid) {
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

    override fun onComplete(task: Task<Any?>) {
        if (task.isSuccessful) {
            task.result as Boolean?
        }
    }

    override fun a(p0: Int, p1: Int, p2: Int, p3: Int, p4: Int): Boolean {
        return com.maticoo.sdk.video.exo.metadata.id3.o_2.b(p0, p1, p2, p3, p4)
    }

    override fun a(listener: m_2.d_2, target: m_2) {
        listener.d()
    }

    companion object {
        @JvmStatic
        fun appSystemService(paramName: String, serviceName: String, castMessage: String): Any {
            val context = NewsApplication.appContext()
            // paramName is used only as the name reported if the context is null.
            Intrinsics.checkNotNullParameter(context, paramName)
            val service = context.getSystemService(serviceName)
            // A missing service throws NullPointerException with castMessage instead of returning
            // null. Callers can therefore cast the result directly.
            if (service == null) {
                throw NullPointerException(castMessage)
            }
            return service
        }

        @JvmStatic
        fun encodeBase64(flags: Int, value: String): String {
            // Kotlin's toByteArray encodes as UTF-8. For example, encodeBase64(Base64.NO_WRAP,
            // "hi") gives "aGk=".
            val encoded = Base64.encodeToString(value.toByteArray(), flags)
            com.anythink.expressad.atsignalcommon.windvane.h_2.a()
            return encoded
        }

        @JvmStatic
        fun prefixed(prefix: String, builder: StringBuilder): String =
            StringBuilder(prefix).append(builder as Any).toString()

        @JvmStatic
        fun builderWithInt(value: Int, prefix: String, suffix: String): StringBuilder =
            StringBuilder(prefix).append(value).append(suffix)

        @JvmStatic
        fun builderWithIntBeforeSuffix(value: Int, first: String, second: String, third: String, suffix: String): StringBuilder =
            StringBuilder(first).append(second).append(third).append(value).append(suffix)

        @JvmStatic
        fun builderWithLongAndInt(time: Long, prefix: String, middle: String, value: Int): StringBuilder =
            StringBuilder(prefix).append(time).append(middle).append(value)

        @JvmStatic
        fun appendClassName(type: Class<*>, builder: StringBuilder, suffix: String) {
            // This appends to the caller's builder and returns nothing. The caller reads the
            // result from that builder.
            builder.append(type.name)
            builder.append(suffix)
        }

        @JvmStatic
        fun logDebug(first: String, second: String, third: String, tag: String) {
            AdLog.d(tag, StringBuilder(first).append(second).append(third).toString())
        }
    }
}
