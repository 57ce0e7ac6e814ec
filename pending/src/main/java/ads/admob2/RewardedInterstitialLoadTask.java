/*
 * Loads one AdMob rewarded interstitial for a CommentAdapter when run. It reads a floor price and
 * a server eCPM from the extras map and sends the floor with the request. On success it stores the
 * ad, wires the paid and full-screen listeners, records the floor level and announces the load by
 * source type or by floor. Failures are reported against the floor and passed on as load failures.
 */
package ads.admob2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optUtils.AdmobEcpmUtil;

import core.AppContext;
import ecpm.EcpmReporter;

import java.util.HashMap;

public final class RewardedInterstitialLoadTask implements Runnable {
    public final CommentAdapter owner;
    public final HashMap extras;

    public RewardedInterstitialLoadTask(CommentAdapter adapter, HashMap extras) {
        this.owner = adapter;
        this.extras = extras;
    }

    @Override
    public void run() {
        AdLog.d("third", "[Admob] [激励式插页] 开始加载，adId：" + owner.adId);

        Context context = AppContext.getInstance().getContext();
        String cpmForFloor = "";
        // -1 marks "no value"; every later floor check needs a value above zero.
        double floorCpm = -1;
        double cpmForServer = -1;

        if (extras != null) {
            try {
                // The raw string is kept for the request before parsing, so a string that fails to
                // parse is still sent as the floor while floorCpm stays -1.
                cpmForFloor = (String) extras.get("arg_cpm_for_floor");

                if (!TextUtils.isEmpty(cpmForFloor)) {
                    // The floor arrives in hundredths: "250" becomes 2.5.
                    floorCpm = Double.parseDouble(cpmForFloor) / 100.0D;
                }

                // A missing or non-Double value throws here and is swallowed, leaving cpmForServer
                // at -1 while any floor already parsed is kept.
                cpmForServer = (Double) extras.get("arg_cpm_for_server");
            } catch (Exception e) {
            }
        }

        // These are effectively final copies so the anonymous callback can capture them.
        double finalFloorCpm = floorCpm;
        double finalCpmForServer = cpmForServer;
        RewardedInterstitialAd.load(context, owner.adId, AdHelper.createFloorRequest(cpmForFloor).build(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                super.onAdFailedToLoad(error);

                // Only a floor-priced request reports the failure; -1001 is the load-failure code
                // passed on.
                if (finalFloorCpm > 0) {
                    EcpmReporter.getInstance().reportLoadFailed(finalFloorCpm, owner.adId);
                }
                AdLog.d("third", "[Admob] [激励式插页] 加载失败，adId：" + owner.adId + " code：" + error.getCode() + " message：" +error.toString());

                owner.notifyLoadFailed(-1001, error.getCode(), "AdMob no msg,  onAdFailedToLoad errorMsg = " + error.toString());
            }

            @Override
            public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                super.onAdLoaded(ad);

                AdLog.d("third", "[Admob] [激励式插页] 加载成功，adId：" + owner.adId + ", message：" + ad.getResponseInfo());

                // The ad is stored and both listeners are attached before the floor and source
                // steps, so a failure in those steps still leaves a usable ad.
                owner.loadedAd = ad;
                owner.loadedAd.setOnPaidEventListener(new RewardedInterstitialPaidEventListener(RewardedInterstitialLoadTask.this, finalFloorCpm));
                owner.loadedAd.setFullScreenContentCallback(new RewardedInterstitialFullScreenCallback(RewardedInterstitialLoadTask.this));
                if (finalFloorCpm > 0) {
                    EcpmReporter.getInstance().reportLoaded(finalFloorCpm, owner.adId);
                    // floorLevel is later compared with the paid revenue by the paid listener.
                    owner.floorLevel = androidx.emoji2.text.o_2.d(finalFloorCpm);
                }

                try {
                    AdapterResponseInfo adUnitInfo = owner.loadedAd.getResponseInfo().getLoadedAdapterResponseInfo();
                    if (adUnitInfo != null) {
                        owner.adSourceId = adUnitInfo.getAdSourceId();
                        adUnitInfo.getAdSourceInstanceId();

                        int type = AdHelper.sourceIdToType(owner.adSourceId);
                        if (type > -1) {
                            // This follows the same eCPM rule as the native loader, with
                            // cpmForServer as the fallback. A floor of 2.5 is saved over a cached
                            // 2.0; with no cache it is saved only if it beats cpmForServer, which
                            // always holds when that is -1.
                            if (finalFloorCpm > 1.0E-12d) {
                                String admob_origin_key = owner.adId + "_" + String.valueOf(4);
                                double cacheCpm = AdmobEcpmUtil.getInstance().getEcpm(admob_origin_key);
                                if (cacheCpm > 1.0E-12d) {
                                    if (finalFloorCpm > cacheCpm) {
                                        owner.saveEcpm(finalFloorCpm);
                                    }
                                } else if (finalFloorCpm > finalCpmForServer) {
                                    owner.saveEcpm(finalFloorCpm);
                                }
                            }
                            owner.notifyLoadedBySource(type);
                        } else {
                            // An unknown source, missing adapter info or an exception below all
                            // fall back to the floor-based notification.
                            CommentAdapter.notifyLoadedByFloor(owner, finalFloorCpm, finalCpmForServer);
                        }
                    } else {
                        CommentAdapter.notifyLoadedByFloor(owner, finalFloorCpm, finalCpmForServer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommentAdapter.notifyLoadedByFloor(owner, finalFloorCpm, finalCpmForServer);
                }
            }
        });
    }
}
