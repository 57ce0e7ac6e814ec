/*
 * Loads Pangle banners and attaches them to a host ViewGroup for the base class c_2. t() loads by
 * ad unit id through PangleBannerBidListener, and u() loads from an adString through
 * PangleBannerAdStringListener. Both pick the size the same way, and both listeners fill the ad
 * field. w() shows that ad, and r() destroys it on a background executor.
 */
package ads.pangle.adapter;

import app.bidinfo.AdLoadParams;
import app.dispatch2.AdUtils;
import executor.BackgroundExecutor;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.optimobi.ads.ad.data.OptAdInfoInner;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.c_2;
import com.optimobi.ads.optActualAd.impl.k_2;

import java.util.HashMap;

/**
 * Pangle Banner 广告 Adapter
 * 负责 Banner 广告的加载和展示
 */
public final class PangleBannerAdapter extends c_2<PAGBannerAd> {
    public String adId;
    public PAGBannerAd ad;
    /**
     * Set by w() and cleared the first time onAdShowed fires afterwards. This makes m() and p()
     * run once per w() call even if the SDK reports the banner shown again.
     */
    public boolean showRequested;

    public PangleBannerAdapter(k_2 manager) {
        super(manager);
    }

    @Override // com.optimobi.ads.optActualAd.impl.c_2
    public final void r() {
        // Destruction is queued on BackgroundExecutor, so ad may still be non-null when r()
        // returns. It becomes null only after the task runs.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (PangleBannerAdapter.this.ad != null) {
                    try {
                        PangleBannerAdapter.this.ad.destroy();
                    } catch (Throwable throwable) {
                        try {
                            throwable.printStackTrace();
                        } catch (Throwable inner) {
                            PangleBannerAdapter.this.ad = null;
                            throw inner;
                        }
                    }

                    PangleBannerAdapter.this.ad = null;
                }
            }
        });
    }

    @Override
    public final void t(int sizeType, String adId, HashMap map) {
        this.adId = adId;
        OptAdInfoInner info = null;
        if (map != null) {
            try {
                // A missing key or a value of another type leaves info null, and the bid listener
                // then records no bid info.
                info = (OptAdInfoInner) map.get("arg_ad_data_info");
            } catch (Exception ignored) {
            }
        }

        // sizeType 1001 selects 320x50; any other value, including 0, falls back to 300x250.
        PAGBannerSize size = sizeType == 1001 ? PAGBannerSize.BANNER_W_320_H_50 : PAGBannerSize.BANNER_W_300_H_250;

        PAGBannerRequest request = new PAGBannerRequest(size);
        AdLog.d("third", "[Pangle] [Banner] 开始加载，adId：" + adId);
        PAGBannerAd.loadAd(adId, request, new PangleBannerBidListener(this, adId, info));
    }

    @Override
    public final void u(String adId, int sizeType, AdLoadParams params, HashMap map) {

        PAGBannerSize size = sizeType == 1001 ? PAGBannerSize.BANNER_W_320_H_50 : PAGBannerSize.BANNER_W_300_H_250;
        AdLog.d("third", "[Pangle] [Banner] 开始加载，adId：" + adId);
        PAGBannerRequest request = new PAGBannerRequest(size);
        // Only this path passes params.adString, so params must be non-null here.
        request.setAdString(params.adString);
        PAGBannerAd.loadAd(adId, request, new PangleBannerAdStringListener(this, adId));
    }

    @Override
    public final boolean w(ViewGroup viewGroup) {
        AdUtils.appendAndLog(new StringBuilder("[Pangle] [Banner] 开始调用show，adId："), adId, "third");
        // Reads the field once into a local, so the null check and the later calls use the same
        // instance.
        PAGBannerAd ad = this.ad;
        if (ad == null) {
            return false;
        }

        showRequested = true;
        ad.setAdInteractionListener(new PAGBannerAdInteractionListener() {
            @Override
            public void onAdShowed() {
                AdUtils.appendAndLog(new StringBuilder("[Pangle] [Banner] show成功，adId："), PangleBannerAdapter.this.adId, "third");
                if (PangleBannerAdapter.this.showRequested) {
                    PangleBannerAdapter.this.showRequested = false;
                    PangleBannerAdapter.this.m();
                    PangleBannerAdapter.this.p();
                }
            }

            @Override
            public void onAdClicked() {
                AdLog.d("third", "[Pangle] [Banner] 点击，adId：" + PangleBannerAdapter.this.adId);
                PangleBannerAdapter.this.d();
            }

            @Override
            public void onAdDismissed() {
                AdLog.d("third", "[Pangle] [Banner] 关闭，adId：" + PangleBannerAdapter.this.adId);
                PangleBannerAdapter.this.f();
            }
        });
        AdLog.d("third", "[Pangle] [Banner] 开始show，adId：" + adId);

        // Clearing the container first leaves exactly one child, the banner view, after w()
        // returns true.
        viewGroup.removeAllViews();
        viewGroup.addView(ad.getBannerView());
        return true;
    }

}
