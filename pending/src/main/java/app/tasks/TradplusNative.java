/*
 * Adapts a TradPlus TPNative to the NativeAdAdapter contract, with the same first-load background
 * config fetch in requestLoad as the interstitial adapter. Unlike that adapter, loadAd throws away
 * any previous TPNative and builds a fresh instance with fresh listeners on every call. show hands
 * the caller's container to the SDK along with a TradplusNativeRender that fills it. The listener
 * feeds the load price and events back through this object.
 */
package app.tasks;

import android.content.Context;

import com.optimobi.ads.adapter.tradplus.TradplusPlatform;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.AdEventListener;
import com.optimobi.ads.optActualAd.impl.AdPlatform;
import com.optimobi.ads.optActualAd.impl.NativeAdAdapter;
import com.tradplus.ads.open.nativead.TPNative;

import appcontext.AppContext;
import executor.BackgroundExecutor;
import loadparams.AdLoadParams;
import nativead.NativeAdContainerView;
import platforms.AdPlatformRegistry;

import java.util.HashMap;
import java.util.Map;

public final class TradplusNative extends NativeAdAdapter<TPNative> {

    /**
     * Last id given to loadAd; clearLoadedAdId uses it as the key in the platform's loaded-id
     * record.
     */
    public String adId;
    public TPNative nativeAd;
    /**
     * Written by the listener on load and read on impression for the ad value.
     */
    public double price;

    public TradplusNative(AdEventListener wrapper) {
        super(wrapper);
    }

    @Override
    public final void destroy() {
        if (nativeAd != null) {
            nativeAd.onDestroy();
            nativeAd = null;
        }
    }

    @Override
    public final boolean isExpired() {
        if (nativeAd == null || !nativeAd.isReady()) {
            clearLoadedAdId();
        }
        return false;
    }

    @Override
    public final void requestLoad(String adId, Map<String, Object> params) {
        Context context = AppContext.getInstance().getContext();
        // The default config is fetched off the main thread the first time an ad id is requested
        if (!AdNetworkRegistry.requestedAdIds.contains(adId)) {
            BackgroundExecutor.execute(new TradplusNativeLoadTask(this, adId, (HashMap) params));
        } else {
            loadAd(adId, null);
        }
    }

    @Override
    public final void requestLoadWithParams(String adId, AdLoadParams loadParams) {

    }

    @Override
    public final void reset() {
        clearLoadedAdId();
    }

    @Override
    public final boolean show(NativeAdContainerView container) {
        AdLog.d("third", "[Tradplus] [原生] 开始调用show，adId：" + this.adId);
        Context context = container.getContext();
        boolean bl = false;
        // Returns false when the container has no context or nothing is loaded; an exception from
        // showAd is printed and also yields false.
        if (context != null && nativeAd != null) {
            AdLog.d("third", "[Tradplus] [原生] 开始show，adId：" + adId);
            if (nativeAd != null) {
                try {
                    nativeAd.showAd(container, new TradplusNativeRender(container), "");
                    bl = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return bl;
                }
            }
        }
        return bl;
    }

    public final void loadAd(String adId, String map) {
        AdNetworkRegistry.addRequestedAdId(adId);
        this.adId = adId;
        AdLog.d("third", "[Tradplus] [原生] 开始加载，adId：" + adId);
        Context context = AppContext.getInstance().getContext();
        // Destroying first releases the old TPNative, so each load starts from a new instance, and
        // a non-null config passed here always reaches it.
        destroy();
        nativeAd = new TPNative(context, adId);
        if (map != null) {
            AdLog.d("third", "[Tradplus] [原生] 设置预置策略，adId：" + adId + ", size：" + map.length());
            nativeAd.setDefaultConfig(map);
        }
        nativeAd.setAutoLoadCallback(true);
        nativeAd.setAdListener(new TradplusNativeListener(this, adId));
        nativeAd.setAllAdLoadListener(new TradplusNativeLoadListener("原生", adId));
        // A new instance that is not ready drops the id from the loaded-id record before loading,
        // so the listener's duplicate guard starts open.
        if (!nativeAd.isReady()) {
            clearLoadedAdId();
        }
        nativeAd.loadAd();
    }

    public final void clearLoadedAdId() {
        AdPlatform adPlatform = AdPlatformRegistry.getInstance().getPlatform(22);
        if (adPlatform instanceof TradplusPlatform) {
            ((TradplusPlatform) adPlatform).removeLoadedAdId(adId);
        }
    }

}
