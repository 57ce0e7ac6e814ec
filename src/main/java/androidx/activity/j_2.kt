package androidx.activity

/** The app's posted tasks under the name that MotionEndPostListener uses (kind 14: a MotionLayout plays again). */
typealias j_2 = com.amazon.device.ads.n_2
