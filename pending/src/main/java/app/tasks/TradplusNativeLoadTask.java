/*
 * Background step of the first native load: fetches the default config for the ad id through
 * AdNetworkRegistry, then posts TradplusNativeMainThreadLoad so the owner's loadAd runs on the
 * main thread.
 */
package app.tasks;

import appcontext.AppContext;
import app.mainthread.MainThreadExecutor;

import java.util.HashMap;

public final class TradplusNativeLoadTask implements Runnable {

    public final TradplusNative owner;
    public final String adId;

    public TradplusNativeLoadTask(TradplusNative adPlatformTradplusNative, String str, HashMap hashMap) {
        this.owner = adPlatformTradplusNative;
        this.adId = str;
    }

    @Override
    public void run() {
        String str = AdNetworkRegistry.getDefaultConfig(AppContext.getInstance().getContext(), this.adId);
        MainThreadExecutor.getInstance().post(new TradplusNativeMainThreadLoad(this, str));
    }
}
