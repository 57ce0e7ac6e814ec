package app.nativead

/** A native ad placed in its container, as VideoPagerAdapter's ad rows hold it. */
typealias NativeAdHandle = app.ads.NativeAd2
