/*
 * Pairs a loaded Pangle native ad with the adapter and placement id that produced it; showAd sets
 * registered to true just before binding views.
 */
package ads.pangle.adapter;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;

import nativead.NativeAdWrapper;

public final class NativeAdHolder extends NativeAdWrapper<PAGNativeAd> {

    public final NativeAdAdapter adapter;
    public final String adId;
    public boolean registered = false;

    public NativeAdHolder(PAGNativeAd nativeAd, NativeAdAdapter adapter, String adId) {
        ad = nativeAd;
        this.adapter = adapter;
        this.adId = adId;
    }
}
