/*
 * Adapts a TradPlus TPSplash to the host's splash interface. load picks between a background
 * config read and a direct loadSplash call in the same way as the banner adapter. loadSplash
 * creates the TPSplash only once and reuses it on later calls. show needs a ready ad and displays
 * it either in the stored container or in a view named by an intent extra of the activity.
 * releaseAdId and SplashListener share the recorded-id set of the platform under id 22.
 */
package app.tasks;

import app.context.AppContext;
import executor.BackgroundExecutor;
import app.dispatch2.AdUtils;
import app.params.AdLoadParams;
import app.platform.AdPlatformRegistry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.optimobi.ads.adapter.tradplus.TradplusPlatform;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.ActualAdCallback;
import com.optimobi.ads.optActualAd.impl.BaseAdPlatform;
import com.optimobi.ads.optActualAd.impl.SplashAdImpl;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.open.splash.TPSplash;

import java.util.HashMap;

public final class TradplusSplashAdapter extends SplashAdImpl<TPSplash> {

    /**
     * Set by each loadSplash call, and used as the key for releaseAdId.
     */
    public String adId;
    public TPSplash splashAd;
    /**
     * Assigned by show when the intent names a view. SplashListener hides it on close.
     */
    public ViewGroup container;
    /**
     * Written by SplashListener on load and read when revenue is reported.
     */
    public double price;

    public TradplusSplashAdapter(ActualAdCallback worker) {
        super(worker);
    }

    @Override
    public final boolean isAdNotReady() {
        // A not-ready answer, or the lack of any ad, releases the recorded id so the id can be
        // loaded again.
        if (this.splashAd != null) {
            boolean ready = this.splashAd.isReady();
            boolean notReady = !ready;
            if (!ready) {
                releaseAdId();
            }
            return notReady;
        }
        releaseAdId();
        return true;
    }

    @Override
    public final void cancelLoad() {
        releaseAdId();
    }

    @Override
    public final void destroy() {
        if (this.splashAd != null) {
            this.splashAd.onDestroy();
            this.splashAd = null;
        }
    }

    @Override
    public final boolean show(Activity activity) {
        // The activity is handed to the SDK before the readiness check, so this happens even when
        // show returns false.
        GlobalTradPlus.getInstance().refreshContext(activity);
        AdUtils.appendAndLog(new StringBuilder("[Tradplus] [开屏] 开始调用show，adId："), adId, "third");
        if (this.splashAd == null || !this.splashAd.isReady()) {
            return false;
        }
        AdLog.d("third", "[Tradplus] [开屏] 开始show，adId：" + this.adId);
        Intent intent = activity.getIntent();
        // A missing intent is replaced with an empty one. That yields no extra, so the stored
        // container is used.
        if (intent == null) {
            intent = new Intent();
        }
        // The host activity may name its own container view through this extra.
        String id = intent.getStringExtra("mintegral_intent_key_splash_ad_container");
        // Without the extra, the ad is shown in whatever the container field holds, which may be a
        // view found by an earlier show.
        if (TextUtils.isEmpty(id)) {
            this.splashAd.showAd(container);
        } else {
            // getIdentifier returns 0 for a name it cannot resolve, and show then returns false
            // without showing anything.
            int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
            if (resId <= 0) {
                return false;
            }
            container = (ViewGroup) activity.findViewById(resId);
            container.setVisibility(View.VISIBLE);
            this.splashAd.showAd(container);
        }
        return true;
    }

    @Override
    public final void load(String adId, HashMap configJson) {
        Context ctx = AppContext.getInstance().getContext();
        // For an id already in configuredAdIds, the config read is skipped and the load passes
        // null.
        if (!AdNetworkRegistry.configuredAdIds.contains(adId)) {
            BackgroundExecutor.execute(new SplashPrepareTask(this, adId, configJson));
        } else {
            loadSplash(adId, null);
        }
    }

    @Override
    public final void applyOptions(String adId, AdLoadParams json) {
    }

    public final void loadSplash(String adId, String configJson) {
        AdNetworkRegistry.register(adId);
        this.adId = adId;
        AdLog.d("third", "[Tradplus] [开屏] 开始加载，adId：" + this.adId);
        Context context = AppContext.getInstance().getContext();
        // The default config and listeners are set only when the TPSplash is first created. On
        // later calls the existing ad is reused, and a config passed then is not applied.
        if (this.splashAd == null) {
            this.splashAd = new TPSplash(context, adId);
            if (configJson != null) {
                AdLog.d("third", "[Tradplus] [开屏] 设置预置策略，adId：" + adId + ", size：" + configJson.length());
                this.splashAd.setDefaultConfig(configJson);
            }
            if (!this.splashAd.isReady()) {
                releaseAdId();
            }
            this.splashAd.setAutoLoadCallback(true);
            this.splashAd.setAdListener(new SplashListener(this, adId));
            this.splashAd.setAllAdLoadListener(new SplashAllLoadListener(this, adId));
        } else if (!this.splashAd.isReady()) {
            releaseAdId();
        }
        HashMap<String, Object> params = new HashMap<>();
        // The custom params are replaced on every call, whether the ad is new or reused.
        params.put("immersive_mode", 1);
        this.splashAd.setCustomParams(params);
        // loadAd receives null because the ad id was already given to the TPSplash constructor.
        this.splashAd.loadAd(null);
    }

    public final void releaseAdId() {
        BaseAdPlatform ctx = AdPlatformRegistry.getInstance().getPlatform(22);
        if (ctx instanceof TradplusPlatform) {
            ((TradplusPlatform) ctx).removeLoadedAdId(adId);
        }
    }
}
