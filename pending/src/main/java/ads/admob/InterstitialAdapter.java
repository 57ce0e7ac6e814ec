/*
 * Adapts an interstitial from the ads SDK to the shared base class. loadAd records the ad unit id
 * and hands the load to a background task. InterstitialLoadCallback later stores the loaded ad in
 * interstitialAd, and showAd presents it on an activity; the show outcome arrives through
 * InterstitialFullScreenCallback.
 */
package ads.admob;

import app.ads.AdTaskRunnable2;
import app.dispatch2.AdUtils;

import android.app.Activity;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.optimobi.ads.optActualAd.impl.ActualAdListener;
import com.optimobi.ads.optActualAd.impl.BaseInterstitialAd;

import java.util.Map;

import executor.BackgroundExecutor;
import params.AdLoadParams;

public final class InterstitialAdapter extends BaseInterstitialAd<AdManagerInterstitialAd> {
    /**
     * Simple class name, used as the prefix of show-failure messages.
     */
    public final String tag;
    public String adId;
    public AdManagerInterstitialAd interstitialAd;

    public InterstitialAdapter(ActualAdListener listener) {
        super(listener);
        this.tag = InterstitialAdapter.class.getSimpleName();
        this.adId = "";
    }

    @Override
    public final void destroyAd() {
        if (this.interstitialAd != null) {
            // Only drops the reference, so showAd returns false until another load stores an ad.
            this.interstitialAd = null;
        }
    }

    @Override
    public final void loadAd(String str, Map<String, Object> map) {
        this.adId = str;
        BackgroundExecutor.getInstance().execute(new AdTaskRunnable2(4, this, str));
    }

    @Override
    public final void loadBidAd(String str, AdLoadParams adLoadParams) {
    }

    @Override
    public final boolean showAd(Activity activity) {
        AdUtils.appendAndLog(new StringBuilder("[A4G] [插页] 开始调用show，adId："), this.adId, "third");
        // Returns false without showing when no ad is loaded or no activity is given. True means
        // the show was started, not that it succeeded.
        if (this.interstitialAd == null || activity == null) {
            return false;
        }
        AdUtils.appendAndLog(new StringBuilder("[A4G] [插页] 开始show，adId："), this.adId, "third");
        this.interstitialAd.show(activity);
        return true;
    }
}
