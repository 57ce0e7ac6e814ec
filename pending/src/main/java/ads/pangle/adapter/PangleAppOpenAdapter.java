/*
 * Loads and shows Pangle app-open ads for the base class b_2. There are two load paths. u()
 * requests by ad unit id with a 30000 timeout and hands the result to PangleAppOpenBidListener.
 * v() requests with an adString from the load params and uses PangleAppOpenAdStringListener. Both
 * listeners write the loaded ad into the ad field, which x() later reads to show it and r()
 * clears.
 */
package ads.pangle.adapter;

import app.bidinfo.AdLoadParams;
import app.dispatch2.AdUtils;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.optimobi.ads.ad.data.OptAdInfoInner;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.b_2;
import com.optimobi.ads.optActualAd.impl.k_2;

import java.util.HashMap;

public final class PangleAppOpenAdapter extends b_2<PAGAppOpenAd> {
    /**
     * Set only by u(), and read by the log lines in x() and its interaction callbacks.
     */
    public String adId;
    public PAGAppOpenAd ad;

    public PangleAppOpenAdapter(k_2 manager) {
        super(manager);
    }

    @Override // com.optimobi.ads.optActualAd.impl.b_2
    public final void r() {
        this.ad = null;
    }

    @Override
    public final void u(String adId, HashMap map) {
        // Stays null when the map is missing, lacks the key or holds another type, because the
        // ClassCastException is swallowed. The bid listener then skips writing bid info.
        OptAdInfoInner optAdInfoInner = null;
        if (map != null) {
            try {
                optAdInfoInner = (OptAdInfoInner) map.get("arg_ad_data_info");
            } catch (Exception ignored) {
            }
        }

        PAGAppOpenRequest request = new PAGAppOpenRequest();
        request.setTimeout(30000);
        this.adId = adId;
        AdLog.d("third", "[Pangle] [开屏] 开始加载，adId：" + adId);
        PAGAppOpenAd.loadAd(adId, request, new PangleAppOpenBidListener(this, adId, optAdInfoInner));
    }

    @Override
    public final void v(String adId, AdLoadParams adLoadParams) {
        AdLog.d("third", "[Pangle] [开屏] 开始加载，adId：" + adId);
        PAGAppOpenRequest request = new PAGAppOpenRequest();
        request.setAdString(adLoadParams.adString);
        PAGAppOpenAd.loadAd(adId, request, new PangleAppOpenAdStringListener(this, adId));
    }

    @Override
    public final boolean x(Activity activity) {
        AdUtils.appendAndLog(new StringBuilder("[Pangle] [开屏] 开始调用show，adId："), adId, "third");
        PAGAppOpenAd ad = this.ad;
        // If no ad is loaded yet (or r() has cleared it), or the activity is null, show reports
        // false without touching the SDK.
        if (ad == null || activity == null) {
            return false;
        }

        // The listener is set before show() is called, so it is in place for this show's showed,
        // clicked and dismissed events, which go to m() and p(), d() and f().
        ad.setAdInteractionListener(new PAGAppOpenAdInteractionListener() {
            @Override
            public void onAdShowed() {
                AdLog.d("third", "[Pangle] [开屏] show成功，adId：" + PangleAppOpenAdapter.this.adId);
                PangleAppOpenAdapter.this.m();
                PangleAppOpenAdapter.this.p();
            }

            @Override
            public void onAdClicked() {
                AdLog.d("third", "[Pangle] [开屏] 点击，adId：" + PangleAppOpenAdapter.this.adId);
                PangleAppOpenAdapter.this.d();
            }

            @Override
            public void onAdDismissed() {
                AdLog.d("third", "[Pangle] [开屏] 关闭，adId：" + PangleAppOpenAdapter.this.adId);
                PangleAppOpenAdapter.this.f();
            }
        });
        AdUtils.appendAndLog(new StringBuilder("[Pangle] [开屏] 开始show，adId："), adId, "third");
        ad.show(activity);
        return true;
    }
}
