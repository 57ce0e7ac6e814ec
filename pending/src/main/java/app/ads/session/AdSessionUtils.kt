package app.ads.session

import android.os.Bundle
import api.c_2
import com.facebook.FacebookException
import com.facebook.share.a_2
import js.z0_2
import json.JsonUtils
import kd.h_2
import ms.f_2
import ms.p0_2
import ri.i_2
import ri.k_2
import ug.l_2

class AdSessionUtils : h_2<a_2> {
    override fun onSuccess(result: a_2) {
    }

    override fun onCancel() {
    }

    /**
     * Success and cancel results are ignored; only errors are logged.
     */
    override fun a(error: FacebookException) {
        JsonUtils.logError(error)
    }

    companion object {
        @JvmField
        var instance: AdSessionUtils? = null

        @JvmStatic
        fun toBundles(list: ArrayList<l_2>): ArrayList<Bundle> {
            val bundles = ArrayList<Bundle>()
            for (event in list) {
                val bundle = Bundle()
                bundle.putInt("event_type", event.a())
                bundle.putLong("event_timestamp", event.b())
                bundles.add(bundle)
            }
            return bundles
        }

        @JvmStatic
        fun checkArgumentNotNull(value: Any?, message: String?) {
            if (value == null) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun checkStarted(session: k_2) {
            // A started session must also be unfinished to pass.
            if (!session.f) {
                throw IllegalStateException("AdSession is not started")
            }
            checkNotFinished(session)
        }

        @JvmStatic
        fun checkNotFinished(session: k_2) {
            if (session.g) {
                throw IllegalStateException("AdSession is finished")
            }
        }

        @JvmStatic
        fun checkNativeSession(session: k_2) {
            if (i_2.NATIVE != session.b.a) {
                throw IllegalStateException("Impression event is not expected from the Native AdSession")
            }
        }

        // bit 4 of mask drops the callback, bit 8 drops the block
        @JvmStatic
        fun request(
            client: c_2,
            flow: f_2,
            callback: Function1<Any?, Any?>?,
            block: Function2<Any?, Any?, Any?>?,
            continuation: fp.c_2<Any?>,
            mask: Int,
        ): Any? {
            return client.a(
                flow,
                m8.k_2(false, null),
                if ((mask and 4) != 0) null else callback,
                if ((mask and 8) != 0) null else block,
                continuation,
            )
        }

        // period codes 1..4 map to fixed day counts, otherwise the days left until expireAt
        @JvmStatic
        fun getValidDays(period: Int?, expireAt: Long?): Int {
            var days = 0
            // A null or zero period returns 0. Period 4 returns -1.
            if (period != null && period != 0) {
                if (period == 1) {
                    days = 1
                } else if (period == 2) {
                    days = 7
                } else if (period == 3) {
                    days = 30
                } else if (period == 4) {
                    days = -1
                } else if (expireAt != null) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (expireAt > currentTimeMillis) {
                        // Integer division truncates: expireAt 2.5 days ahead (216000000 ms) gives
                        // 2. An expireAt at or before now leaves 0.
                        days = ((expireAt - currentTimeMillis) / 86400000).toInt()
                    }
                }
            }
            return days
        }

        @JvmStatic
        fun observe(client: c_2, request: (Any) -> f_2): f_2 {
            val context = z0_2.b
            val source = client.a
            val value = source.a
            val flow: f_2
            // With no value, request is never called and a fixed p0_2 flow is returned.
            if (value == null) {
                flow = p0_2(m8.a_2.d(2, null))
            } else {
                val upstream = request(value)
                flow = ms.h_2.h(m8.a_2.c(upstream, source), context)
            }
            return flow
        }

        @JvmStatic
        fun execute(client: c_2, block: Function2<Any?, Any?, Any?>, continuation: fp.c_2<Any?>): Any? {
            val config = m8.m_2(0, 15)
            return client.a.b(config, block, continuation)
        }

        @JvmStatic
        fun checkObjectNotNull(value: Any?, message: String?) {
            // Same check as checkArgumentNotNull, but it throws NullPointerException instead.
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun checkPositive(value: Int, name: String?) {
            // Zero counts as invalid, like negatives.
            if (value <= 0) {
                throw IllegalArgumentException(a6.b_2.g(value, name, " > 0 required but it was "))
            }
        }
    }
}
