/*
 * Holds one banner view and places it into a host container. loadAd records the ad unit id and
 * queues a BannerLoadTask, which builds the view, sets adView and adSize, and starts the request.
 * showAd then adds that view to the container. showRequested and impressionPending are shared with
 * BannerAdListener2, so an impression is reported only after show has been requested.
 */
package ads.admob;

import app.dispatch2.AdUtils;

import android.view.ViewGroup;

import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.gson.internal.d_2;
import com.optimobi.ads.optActualAd.impl.ActualAdListener;
import com.optimobi.ads.optActualAd.impl.BaseBannerAd;

import java.util.HashMap;

import executor.BackgroundExecutor;
import params.AdLoadParams;

public final class BannerAdapter extends BaseBannerAd<AdManagerAdView> {
    /**
     * Size type given to loadAd, copied here by BannerLoadTask. The value 1002 selects the medium
     * rectangle both there and in showAd.
     */
    public int adSize;
    /**
     * Set by the listener when an impression arrives before showAd is called; cleared when showAd
     * reports it.
     */
    public boolean impressionPending;
    /**
     * True once showAd is called; reset by destroyAd and at the start of each BannerLoadTask run.
     */
    public boolean showRequested;
    public AdManagerAdView adView;
    public String adId;

    public BannerAdapter(ActualAdListener listener) {
        super(listener);
    }

    @Override
    public final void destroyAd() {
        BaseAdView adManagerAdView = this.adView;
        if (adManagerAdView != null) {
            adManagerAdView.destroy();
            this.adView = null;
            this.showRequested = false;
        }
    }

    @Override
    public final void loadAd(int sizeType, String str, HashMap hashMap) {
        this.adId = str;
        BackgroundExecutor.getInstance().execute(new BannerLoadTask(this, sizeType, str));
    }

    @Override
    public final void loadBidAd(String str, int sizeType, AdLoadParams adLoadParams, HashMap hashMap) {
    }

    @Override
    public final boolean showAd(ViewGroup viewGroup) {
        AdUtils.appendAndLog(new StringBuilder("[A4G] [Banner] 开始调用show，adId："), this.adId, "third");
        // Set before the view check, so once a view exists any later impression from the listener
        // is reported straight away.
        this.showRequested = true;
        if (this.adView != null) {
            // Whatever the container held before, including an earlier banner, is removed first.
            viewGroup.removeAllViews();
            int sizeType = this.adSize;
            if (sizeType == 1002) {
                // The medium rectangle is added with 300 and 250 passed through d_2.i as width and
                // height. Other sizes use the container's default layout params.
                viewGroup.addView(this.adView, d_2.i(300.0f), d_2.i(250.0f));
            } else {
                viewGroup.addView(this.adView);
            }
            AdUtils.appendAndLog(new StringBuilder("[A4G] [Banner] 开始show，直接回调show成功，adId："), this.adId, "third");
            // Reports an impression the listener held back because it came before this call, then
            // clears the flag so it is not reported a second time.
            if (this.impressionPending) {
                this.impressionPending = false;
                notifyAdShown();
            }
            return true;
        }
        return false;
    }
}
