/*
 * Forwards the SDK's all-ad-load start callback to the owning interstitial's event listener,
 * skipping it when none is set; the type label and ad id go to AdListenerBase.
 */
package app.tasks;

import com.optimobi.ads.optActualAd.impl.AdEventListener;

import listeners.AdListenerBase;

public final class TradplusInterstitialLoadListener extends AdListenerBase {
    public final TradplusInterstitial interstitial;


    public TradplusInterstitialLoadListener(TradplusInterstitial adPlatformTradplusInterstitial, String str) {
        super("插页", str);
        this.interstitial = adPlatformTradplusInterstitial;
    }

    @Override
    public void onAdStartLoad(String str) {
        AdEventListener wrapper = this.interstitial.eventListener;
        if (wrapper != null) {
            wrapper.onLoadStart();
        }
    }
}
