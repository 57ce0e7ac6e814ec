/*
 * Adapts a TradPlus TPInterstitial to the InterstitialAdAdapter contract. requestLoad either calls
 * loadAd at once or goes through a background config fetch that returns to loadAd on the main
 * thread. loadAd builds the TPInterstitial, attaches TradplusInterstitialListener and
 * TradplusInterstitialLoadListener, and starts a load; those listeners report back through this
 * object's notify methods and price field. The loaded-id record of the platform registered under
 * id 22 is shared with the listener's duplicate-load guard, keyed by the adId field.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;

import com.optimobi.ads.adapter.tradplus.TradplusPlatform;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.AdEventListener;
import com.optimobi.ads.optActualAd.impl.AdPlatform;
import com.optimobi.ads.optActualAd.impl.InterstitialAdAdapter;
import com.tradplus.ads.open.interstitial.TPInterstitial;

import appcontext.AppContext;
import executor.BackgroundExecutor;
import loadparams.AdLoadParams;
import platforms.AdPlatformRegistry;

import java.util.HashMap;
import java.util.Map;

public final class TradplusInterstitial extends InterstitialAdAdapter<TPInterstitial> {

    /**
     * Simple class name, which the listener prefixes to show-failure messages.
     */
    public final String tag = TradplusInterstitial.class.getSimpleName();
    public TPInterstitial interstitial;
    /**
     * Id from the last loadAd call; clearLoadedAdId and the logs read it, so before any load it
     * still holds its initializer.
     */
    public String adId = "";
    /**
     * Set by the listener on each successful load and reused on impression to build the ad value.
     */
    public double price = 0;


    public TradplusInterstitial(AdEventListener wrapper) {
        super(wrapper);
    }

    @Override
    public final void destroy() {
        if (interstitial != null) {
            interstitial.onDestroy();
            interstitial = null;
        }
    }

    @Override
    public final boolean isExpired() {
        if (interstitial != null) {
            boolean isReady = interstitial.isReady();
            boolean hasUseFlag = !isReady;
            if (!isReady) {
                clearLoadedAdId();
            }
            return hasUseFlag;
        } else {
            clearLoadedAdId();
            return true;
        }
    }

    @Override
    public final void requestLoad(String adId, Map<String, Object> params) {
        Context context = AppContext.getInstance().getContext();
        // The default config is fetched off the main thread the first time an ad id is requested
        if (!AdNetworkRegistry.requestedAdIds.contains(adId)) {
            BackgroundExecutor.execute(new TradplusInterstitialLoadTask(this, adId, (HashMap) params));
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
    public final boolean show(Activity activity) {
        AdLog.d("third", "[Tradplus] [插页] 开始调用show，adId：" + adId);
        // Shows only when an instance exists and reports ready; otherwise returns false without
        // calling the SDK.
        if (interstitial != null && interstitial.isReady()) {
            AdLog.d("third", "[Tradplus] [插页] 开始show，adId：" + adId);
            interstitial.showAd(activity, "");
            return true;
        }
        return false;
    }

    public final void loadAd(String adId, String map) {
        AdNetworkRegistry.addRequestedAdId(adId);
        this.adId = adId;
        AdLog.d("third", "[Tradplus] [插页] 开始加载，adId：" + adId);
        Context context = AppContext.getInstance().getContext();
        // The instance is created once and then reused, so the default config and both listeners
        // are applied only here; a config passed to a later call is not set.
        if (interstitial == null) {
            interstitial = new TPInterstitial(context, adId);
            if (map != null) {
                AdLog.d("third", "[Tradplus] [插页] 设置预置策略，adId：" + adId + ", size：" + map.length());
                interstitial.setDefaultConfig(map);
            }
            if (!interstitial.isReady()) {
                clearLoadedAdId();
            }
            interstitial.setAutoLoadCallback(true);
            interstitial.setAdListener(new TradplusInterstitialListener(this, adId));
            interstitial.setAllAdLoadListener(new TradplusInterstitialLoadListener(this, adId));

        } else {
            if (!interstitial.isReady()) {
                clearLoadedAdId();
            }
        }
        // Custom params are set again on every load, including reloads of an existing instance.
        Map<String, Object> obj = new HashMap<>();
        obj.put("immersive_mode", 1);
        interstitial.setCustomParams(obj);
        interstitial.loadAd();
    }

    public final void clearLoadedAdId() {
        AdPlatform adPlatform = AdPlatformRegistry.getInstance().getPlatform(22);
        if (adPlatform instanceof TradplusPlatform) {
            ((TradplusPlatform) adPlatform).removeLoadedAdId(adId);
        }
    }

}
