/*
 * Runs on the background executor from TradplusInterstitial.requestLoad. It looks up the default
 * config for its ad id through AdNetworkRegistry, then posts a TradplusInterstitialMainThreadLoad
 * so that loadAd runs on the main thread with that config.
 */
package app.tasks;

import appcontext.AppContext;
import app.mainthread.MainThreadExecutor;

import java.util.HashMap;

public final class TradplusInterstitialLoadTask implements Runnable {

    public final TradplusInterstitial owner;
    public final String adId;

    public TradplusInterstitialLoadTask(TradplusInterstitial adPlatformTradplusInterstitial, String str, HashMap hashMap) {
        this.owner = adPlatformTradplusInterstitial;
        this.adId = str;
    }

    @Override
    public void run() {
        String str = AdNetworkRegistry.getDefaultConfig(AppContext.getInstance().getContext(), this.adId);
        MainThreadExecutor.getInstance().post(new TradplusInterstitialMainThreadLoad(this, str));
    }
}
