/*
 * Adapts an app-open ad from the ads SDK to the shared base class. loadAd records the ad unit id
 * and hands the load to a background task. AppOpenLoadCallback later stores the loaded ad in
 * appOpenAd, and showAd presents it on an activity.
 */
package ads.admob;

import app.ads.AdTaskRunnable;
import app.dispatch2.AdUtils;

import android.app.Activity;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.optimobi.ads.optActualAd.impl.ActualAdListener;
import com.optimobi.ads.optActualAd.impl.BaseAppOpenAd;

import java.util.HashMap;

import executor.BackgroundExecutor;
import params.AdLoadParams;

public final class AppOpenAdapter extends BaseAppOpenAd<AppOpenAd> {
    public final String tag;
    public String adId;
    public AppOpenAd appOpenAd;

    public AppOpenAdapter(ActualAdListener listener) {
        super(listener);
        this.tag = AppOpenAdapter.class.getSimpleName();
        // Starts empty so that showAd's log lines have a value before any load.
        this.adId = "";
    }

    @Override
    public final void destroyAd() {
        if (this.appOpenAd != null) {
            this.appOpenAd = null;
        }
    }

    @Override
    public final void loadAd(String str, HashMap hashMap) {
        this.adId = str;
        // The load goes to the background executor instead of running on the caller's thread, so
        // this returns without waiting for a load result.
        BackgroundExecutor.getInstance().execute(new AdTaskRunnable(9, this, str));
    }

    @Override
    public final void loadBidAd(String str, AdLoadParams adLoadParams) {
    }

    @Override
    public final boolean showAd(Activity activity) {
        AdUtils.appendAndLog(new StringBuilder("[A4G] [开屏] 开始调用show，adId："), this.adId, "third");
        // Returns false without showing when no ad is stored or no activity is given. True only
        // means the show was started; its outcome arrives through AppOpenFullScreenCallback.
        if (this.appOpenAd == null || activity == null) {
            return false;
        }
        AdUtils.appendAndLog(new StringBuilder("[A4G] [开屏] 开始show，adId："), this.adId, "third");
        this.appOpenAd.show(activity);
        return true;
    }
}
