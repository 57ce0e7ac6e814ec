/*
 * Adapts a TradPlus TPBanner to the host's banner interface. load reads a default config on a
 * background thread for ad ids not in AdNetworkRegistry.configuredAdIds, and otherwise calls
 * loadBanner directly with no config. loadBanner registers the id, replaces the banner, sizes it
 * and starts the request with BannerListener attached. The set of recorded ad ids, held by the
 * platform under id 22, is shared with BannerListener: the listener adds to it on load, and
 * releaseAdId removes from it.
 */
package app.tasks;

import app.context.AppContext;
import app.dispatch3.BannerShowTask;
import executor.BackgroundExecutor;
import app.dispatch2.AdUtils;
import app.mainthread.MainThreadExecutor;
import app.maps.MapUtils;
import app.params.AdLoadParams;
import app.platform.AdPlatformRegistry;

import android.content.Context;
import android.view.ViewGroup;

import com.optimobi.ads.adapter.tradplus.TradplusPlatform;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.ActualAdCallback;
import com.optimobi.ads.optActualAd.impl.BannerAdImpl;
import com.optimobi.ads.optActualAd.impl.BaseAdPlatform;
import com.tradplus.ads.open.banner.TPBanner;

import java.util.HashMap;

public final class TradplusBannerAdapter extends BannerAdImpl<TPBanner> {

    /**
     * This holds the id of the latest loadBanner call, and it is the key that releaseAdId removes.
     */
    public String adId;
    public TPBanner banner;
    /**
     * Set by loadBanner to 250 or 50, matching the requested size.
     */
    public int height;
    /**
     * Written by BannerListener on load and read when revenue is reported.
     */
    public double price;

    public TradplusBannerAdapter(ActualAdCallback worker) {
        super(worker);
    }

    @Override
    public final boolean isAdNotReady() {
        // Any not-ready answer, including having no banner at all, also releases the recorded id
        // so the same id can load again.
        if (this.banner != null) {
            boolean ready = this.banner.isReady();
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
        if (this.banner != null) {
            this.banner.onDestroy();
            this.banner = null;
        }
    }

    @Override
    public final boolean show(ViewGroup viewGroup) {
        AdUtils.appendAndLog(new StringBuilder("[Tradplus] [Banner] 开始调用show，adId："), adId, "third");
        // A return of true only means the show task was posted. The banner is attached later, on
        // the main thread.
        if (this.banner == null) {
            return false;
        }
        MainThreadExecutor.getInstance().post(new BannerShowTask(2, this, viewGroup));
        return true;
    }

    @Override
    public final void load(int bannerType, String adId, HashMap configJson) {
        Context ctx = AppContext.getInstance().getContext();
        // For an id already in configuredAdIds, the config read is skipped and the load passes
        // null, so setDefaultConfig is not called.
        if (!AdNetworkRegistry.configuredAdIds.contains(adId)) {
            BackgroundExecutor.execute(new BannerPrepareTask(this, adId, bannerType, configJson));
        } else {
            loadBanner(bannerType, adId, null);
        }
    }

    @Override
    public final void applyOptions(String adId, int bannerType, AdLoadParams json, HashMap map) {
    }

    public final void loadBanner(int bannerType, String adId, String configJson) {
        AdNetworkRegistry.register(adId);
        this.adId = adId;
        AdLog.d("third", "[Tradplus] [Banner] 开始加载，adId：" + this.adId);
        Context context = AppContext.getInstance().getContext();
        // Any previous TPBanner is destroyed and replaced, so each call starts from a fresh
        // request object.
        destroy();
        this.banner = new TPBanner(context);
        if (configJson != null) {
            AdLog.d("third", "[Tradplus] [Banner] 设置预置策略，adId：" + adId + ", size：" + configJson.length());
            this.banner.setDefaultConfig(adId, configJson);
        }
        HashMap<String, Object> params = new HashMap<>();
        // 1002 selects the 300x250 medium rectangle, anything else a 320x50 banner.
        if (bannerType == 1002) {
            MapUtils.putIntPair(300, params, "width", 250, "height");
            this.height = 250;
        } else {
            MapUtils.putIntPair(320, params, "width", 50, "height");
            this.height = 50;
        }
        this.banner.setCustomParams(params);
        // If the new banner reports not ready, the id just stored is released before the request.
        // This keeps the load callback's duplicate check from rejecting it.
        if (!this.banner.isReady()) {
            releaseAdId();
        }
        this.banner.setAutoLoadCallback(true);
        this.banner.setAdListener(new BannerListener(this, adId));
        this.banner.setAllAdLoadListener(new BannerAllLoadListener("横幅", adId));
        this.banner.closeAutoShow();
        this.banner.loadAd(adId);
    }

    public final void releaseAdId() {
        // Does nothing when the platform under id 22 is missing or is not a TradplusPlatform.
        BaseAdPlatform ctx = AdPlatformRegistry.getInstance().getPlatform(22);
        if (ctx instanceof TradplusPlatform) {
            ((TradplusPlatform) ctx).removeLoadedAdId(adId);
        }
    }
}
