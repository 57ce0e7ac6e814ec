package app.tasks;

import app.listeners.AdListenerBase;

import com.optimobi.ads.optActualAd.impl.ActualAdCallback;

/**
 * Extends the shared base listener for splash ads, with the splash label fixed.
 */
public final class SplashAllLoadListener extends AdListenerBase {

    public final TradplusSplashAdapter splash;

    public SplashAllLoadListener(TradplusSplashAdapter splash, String adId) {
        super("开屏", adId);
        this.splash = splash;
    }

    /**
     * Forwards the start of a load to the adapter's callback, and does nothing when the adapter
     * has no callback.
     */
    @Override
    public void onAdStartLoad(String adId) {
        ActualAdCallback ctx = splash.callback;
        if (ctx != null) {
            ctx.notifyStartLoad();
        }
    }
}
