/*
 * Runs off the main thread to read the stored default config for an ad id, then posts loadSplash
 * to the main thread with that config. The HashMap passed to the constructor is not kept.
 */
package app.tasks;

import app.context.AppContext;
import app.mainthread.MainThreadExecutor;

import android.content.Context;

import java.util.HashMap;

public final class SplashPrepareTask implements Runnable {

    public final TradplusSplashAdapter splash;
    public final String adId;

    public SplashPrepareTask(TradplusSplashAdapter splash, String adId, HashMap map) {
        this.splash = splash;
        this.adId = adId;
    }

    @Override
    public void run() {
        Context ctx = AppContext.getInstance().getContext();
        // This config can be null, in which case loadSplash skips setDefaultConfig.
        final String policy = AdNetworkRegistry.readDefaultConfig(ctx, adId);
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                splash.loadSplash(adId, policy);
            }
        });
    }
}
