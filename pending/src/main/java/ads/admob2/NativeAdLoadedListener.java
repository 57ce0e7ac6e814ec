/*
 * Handles each native ad the loader delivers: it stores the ad on the AdInterstitialListener,
 * attaches a paid listener, records the floor price, then reads the loaded adapter's source id to
 * decide how to announce the load. Known sources may first save the floor as an eCPM before a
 * source-specific notification. Unknown sources, missing adapter info or any exception fall back
 * to AdInterstitialListener.notifyLoadedByFloor.
 */
package ads.admob2;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optUtils.AdmobEcpmUtil;

import ecpm.EcpmReporter;

import java.util.UUID;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final AdInterstitialListener.Loader owner;
    public final double floorCpm;
    public final double fallbackCpm;

    public NativeAdLoadedListener(AdInterstitialListener.Loader owner, double floorCpm, double fallbackCpm) {
        this.owner = owner;
        this.floorCpm = floorCpm;
        this.fallbackCpm = fallbackCpm;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The first ad fills nativeAd; later ones go to extraAds with a random UUID added to
        // extraAdIds, so both lists grow together and stay index-aligned.
        if (owner.owner.nativeAd == null) {
            owner.owner.nativeAd = nativeAd;
        } else {
            owner.owner.extraAds.add(nativeAd);
            owner.owner.extraAdIds.add(UUID.randomUUID());
        }

        nativeAd.setOnPaidEventListener(new NativePaidEventListener(owner, floorCpm));

        AdLog.d("third", "[Admob] [\u539f\u751f] \u52a0\u8f7d\u6210\u529f\uff0cadId\uff1a" + owner.owner.adId + ", message\uff1a" + nativeAd.getResponseInfo());

        if (floorCpm > 0) {
            EcpmReporter.getInstance().reportLoaded(floorCpm, owner.owner.adId);
            // floorLevel is the value the paid listener later compares revenue against.
            owner.owner.floorLevel = androidx.emoji2.text.o_2.d(floorCpm);
        }

        try {
            // Source info is read from nativeAd, which is the first ad stored, not from the ad
            // passed in.
            ResponseInfo responseInfo = owner.owner.nativeAd.getResponseInfo();
            AdapterResponseInfo adUnitInfo = responseInfo.getLoadedAdapterResponseInfo();
            if (adUnitInfo != null) {
                owner.owner.adSourceId = adUnitInfo.getAdSourceId();
                adUnitInfo.getAdSourceInstanceId();

                int type = AdHelper.sourceIdToType(owner.owner.adSourceId);
                if (type > -1) {
                    // The floor is saved only if it beats the cached eCPM under adId + "_4", or,
                    // when there is no cache, beats fallbackCpm. For example, a floor of 2.5 over
                    // a cached 2.0 is saved, while a floor of 2.5 with no cache and a fallback of
                    // 3.0 is not.
                    if (floorCpm > 1.0E-12d) {
                        String admob_origin_key = owner.owner.adId + "_" + String.valueOf(4);
                        double cacheCpm = AdmobEcpmUtil.getInstance().getEcpm(admob_origin_key);

                        if (cacheCpm > 1.0E-12d) {
                            if (floorCpm > cacheCpm) {
                                owner.owner.saveEcpm(floorCpm);
                            }
                        } else if (floorCpm > fallbackCpm) {
                            owner.owner.saveEcpm(floorCpm);
                        }

                    }
                    owner.owner.notifyLoadedBySource(type);
                } else {
                    AdInterstitialListener.notifyLoadedByFloor(owner.owner, floorCpm, fallbackCpm);
                }
            } else {
                AdInterstitialListener.notifyLoadedByFloor(owner.owner, floorCpm, fallbackCpm);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdInterstitialListener.notifyLoadedByFloor(owner.owner, floorCpm, fallbackCpm);
        }
    }
}
