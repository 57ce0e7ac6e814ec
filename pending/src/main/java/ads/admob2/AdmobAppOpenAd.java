/*
 * Wraps an AdMob app-open ad for the b_2 base. u() records the unit id and posts an AdLoadRunnable
 * to the main thread. AdmobAppOpenLoadCallback later stores the loaded AppOpenAd here, along with
 * adSourceId and lastPrice, and x() shows it. The public fields are state shared with the load,
 * content and paid callbacks, which read adUnitId and adSourceId and increase clickCount. r()
 * drops the stored ad, and s() closes an AdActivity that is in front.
 */
package ads.admob2;

import app.activity.ActivityTracker;
import app.dispatch2.AdUtils;
import app.events.ActivityMemoryHelper;
import app.ads.AdLoadRunnable;
import app.params.AdLoadParams;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.gson.internal.d_2;
import com.optimobi.ads.optActualAd.impl.b_2;
import com.optimobi.ads.optActualAd.impl.k_2;
import com.optimobi.ads.optUtils.AdmobEcpmUtil;

import java.util.HashMap;

public final class AdmobAppOpenAd extends b_2<AppOpenAd> {

    /**
     * Null until AdmobAppOpenLoadCallback.onAdLoaded stores the ad; x() returns false while it is
     * null.
     */
    public AppOpenAd appOpenAd;
    public final String logTag = AdmobAppOpenAd.class.getSimpleName();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String adUnitId = "";
    /**
     * Reset to zero by each x() before showing, incremented per click by
     * AdmobAppOpenContentCallback, and compared there with the remote click limit.
     */
    public int clickCount = 0;
    /**
     * Empty until a loaded adapter response supplies a source id; AdHelper.sourceIdToType results
     * above -1 select the typed callbacks.
     */
    public String adSourceId = "";
    /**
     * Stays -1 until a load with a positive cpm stores o_2.d(cpm); the paid listener compares paid
     * values against it.
     */
    public double lastPrice = -1.0d;

    public AdmobAppOpenAd(k_2 listener) {
        super(listener);
    }

    /**
     * Calls a(cpm) only when cpm is above 1e-12 and beats the cached eCPM under adUnitId + "_4".
     * When no positive value is cached, cpm must beat minCpm instead. i() is called in every case.
     * Example: cpm 2.0 with cache 1.5 calls a(2.0), while cpm 2.0 with no cache and minCpm 3.0
     * skips it.
     */
    public static void reportPrice(AdmobAppOpenAd ad, double cpm, double minCpm) {
        boolean isCpmHigherThanThreshold;
        double cacheEcpm;
        isCpmHigherThanThreshold = cpm > 1e-12;
        if (isCpmHigherThanThreshold) {
            String key = ad.adUnitId + "_" + String.valueOf(4);
            cacheEcpm = AdmobEcpmUtil.getInstance().getEcpm(key);
            if (cacheEcpm > 1e-12) {
                if (cpm > cacheEcpm) {
                    ad.a(cpm);
                }
            } else if (cpm > minCpm) {
                ad.a(cpm);
            }
        }
        ad.i();
    }

    @Override // com.optimobi.ads.optActualAd.impl.b_2
    public final void r() {
        if (this.appOpenAd != null) {
            this.appOpenAd = null;
        }
    }

    @Override // com.optimobi.ads.optActualAd.impl.b_2
    public final boolean s() {
        // Finishes the current activity and returns true only if it is an AdActivity that is not
        // already finishing; a null, other or finishing activity gives false.
        Activity currentActivity = ActivityTracker.ActivityStack.instance.currentActivity();
        if (currentActivity == null || !ActivityMemoryHelper.isActivityNamed(currentActivity, "com.google.android.gms.ads.AdActivity")) {
            return false;
        }
        if (currentActivity.isFinishing()) {
            return false;
        }
        currentActivity.finish();
        return true;
    }

    @Override // com.optimobi.ads.optActualAd.impl.b_2
    public final void u(String s, HashMap map) {
        // When d_2.s(b) holds, the fixed unit id below is used and s is ignored.
        if (d_2.s(b)) {
            this.adUnitId = "ca-app-pub-3940256099942544/9257395921";
        } else {
            this.adUnitId = s;
        }
        // The handler is bound to the main looper, so the runnable runs on the UI thread even when
        // u() is called from another thread.
        this.mainHandler.post(new AdLoadRunnable(6, this, map));
    }

    /**
     * Left empty; this override does nothing with placement or params.
     */
    @Override // com.optimobi.ads.optActualAd.impl.b_2
    public final void v(String placement, AdLoadParams adLoadParams) {
    }

    @Override // com.optimobi.ads.optActualAd.impl.b_2
    public final boolean x(Activity activity) {
        StringBuilder k;
        k = new StringBuilder("[Admob] [开屏] 开始调用show，adId：");
        AdUtils.appendAndLog(k, this.adUnitId, "third");
        AppOpenAd appOpenAd1 = this.appOpenAd;
        if (appOpenAd1 != null && activity != null) {
            try {
                // Refreshes adSourceId from the adapter that served the ad. Any exception here,
                // such as a null response info, is printed and the show goes on.
                AdapterResponseInfo loadedAdapterResponseInfo = appOpenAd1.getResponseInfo().getLoadedAdapterResponseInfo();
                if (loadedAdapterResponseInfo != null) {
                    this.adSourceId = loadedAdapterResponseInfo.getAdSourceId();
                    loadedAdapterResponseInfo.getAdSourceInstanceId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            k = new StringBuilder("[Admob] [开屏] 开始show，adId：");
            AdUtils.appendAndLog(k, this.adUnitId, "third");
            // Clicks are counted per show, so the limit in AdmobAppOpenContentCallback applies to
            // this display only.
            this.clickCount = 0;
            // Returning true only means show was requested; success or failure arrives later
            // through AdmobAppOpenContentCallback.
            this.appOpenAd.show(activity);

            return true;
        } else {
            return false;
        }
    }
}
