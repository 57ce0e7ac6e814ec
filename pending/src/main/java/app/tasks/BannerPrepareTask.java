/*
 * Runs off the main thread to read the stored default config for an ad id. It then posts
 * loadBanner to the main thread with that config, so the SDK calls happen there. The HashMap
 * passed to the constructor is not kept.
 */
package app.tasks;

import app.context.AppContext;
import app.mainthread.MainThreadExecutor;

import android.content.Context;

import java.util.HashMap;

public final class BannerPrepareTask implements Runnable {

    public final TradplusBannerAdapter adapter;
    public final String adId;
    public final int bannerType;

    public BannerPrepareTask(TradplusBannerAdapter adapter, String adId, int bannerType, HashMap map) {
        this.adapter = adapter;
        this.adId = adId;
        this.bannerType = bannerType;
    }

    @Override
    public void run() {
        Context ctx = AppContext.getInstance().getContext();
        // This config can be null, in which case loadBanner skips setDefaultConfig.
        final String policy = AdNetworkRegistry.readDefaultConfig(ctx, adId);
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                adapter.loadBanner(bannerType, adId, policy);
            }
        });
    }
}
