/*
 * Adapts Bigo banner ads to the BannerAdAdapter lifecycle. loadAd records the slot id, picks a
 * size from the ad type and starts a loader. Its BannerLoadListener later fills bannerAd and calls
 * notifyLoaded or notifyLoadFailed, so showAd only works after a successful load. showAd maps the
 * SDK's click, close, impression and error callbacks onto the adapter's notify calls, then posts a
 * BannerShowTask to the background executor to place the view. destroyAd releases the banner but
 * leaves the field set.
 */
package app.bigo;

import app.news.BannerShowTask;
import app.pricing.AdLoadParams;
import executor.BackgroundExecutor;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.optimobi.ads.ad.data.OptAdInfoInner;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.AdEventListener;
import com.optimobi.ads.optActualAd.impl.BannerAdAdapter;

import java.util.HashMap;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;

public final class BigoBannerAd extends BannerAdAdapter<BannerAd> {
    public final String tag = BigoBannerAd.class.getSimpleName();
    /**
     * Null until BannerLoadListener stores a loaded banner here.
     */
    public BannerAd bannerAd;
    public String adId = "";

    /**
     * Re-chosen on every loadAd call from the requested ad type.
     */
    public AdSize adSize;

    public BigoBannerAd(AdEventListener ownerRef) {
        super(ownerRef);
    }

    @Override
    public final void destroyAd() {
        Ad ad = bannerAd;
        if (ad != null) {
            ad.destroy();
        }
    }

    @Override
    public final void loadAd(final int adType, final String adId, final HashMap adExtra) {
        this.adId = adId;
        AdLog.d("third", "[Bigo] [Banner] 开始加载，adId：" + adId);
        OptAdInfoInner adInfo = null;
        if (adExtra != null) {
            try {
                // A value of the wrong type throws ClassCastException, which is swallowed, so the
                // load goes ahead without bid info.
                adInfo = (OptAdInfoInner) adExtra.get("arg_ad_data_info");
            } catch (Exception ignored) {
            }
        }

        // Only type 1002 asks for a medium rectangle; every other type requests the standard
        // banner size.
        if (adType == 1002) {
            adSize = AdSize.MEDIUM_RECTANGLE;
        } else {
            adSize = AdSize.BANNER;
        }
        BannerAdRequest adRequest =
                new BannerAdRequest.Builder().withSlotId(adId).withAdSizes(adSize).build();
        BannerAdLoader adLoader = new BannerAdLoader.Builder()
                .withAdLoadListener(new BannerLoadListener(this, adId, adInfo))
                .build();
        adLoader.loadAd(adRequest);
    }

    @Override
    public final void loadBidAd(String str, int i, AdLoadParams adPriceInfo, HashMap map) {
    }

    @Override
    public final boolean showAd(final ViewGroup adContainer) {
        AdLog.d("third", "[Bigo] [Banner] 开始调用show，adId：" + adId);
        if (bannerAd == null) {
            return false;
        }
        // The listener is attached before the show task is posted, so callbacks raised once the
        // view appears reach this adapter.
        bannerAd.setAdInteractionListener(new AdInteractionListener() {
            @Override
            public final void onAdClicked() {
                AdLog.d("third", "[Bigo] [Banner] 点击，adId：" + adId);
                notifyClicked();
            }

            @Override
            public final void onAdClosed() {
                AdLog.d("third", "[Bigo] [Banner] 关闭，adId：" + adId);
                notifyClosed();
            }

            @Override
            public final void onAdError(@NonNull final AdError adError) {
                final int code = adError.getCode();
                AdLog.d("third", "[Bigo] [Banner] show失败，adId：" + adId + " code：" + code + " message：" + adError.getMessage());
                // Show failures are reported as -4002 with the SDK code, and the message is
                // prefixed with the class tag.
                notifyShowFailed(-4002, code, tag + " | " + adError.getMessage());
            }

            @Override
            public final void onAdImpression() {
                AdLog.d("third", "[Bigo] [Banner] show成功，adId：" + adId);
                notifyShown();
                notifyImpression();
            }

            @Override
            public final void onAdOpened() {
            }
        });

        // A banner without a view returns false even though the listener has already been
        // attached.
        if (bannerAd != null && bannerAd.adView() != null) {
            // View placement runs later on the executor, so true means the show was scheduled, not
            // that it was displayed.
            BackgroundExecutor.getInstance().post(
                    new BannerShowTask(6, this, adContainer)
            );
            return true;
        }
        return false;
    }
}
