/*
 * Converts each paid event of a loaded rewarded interstitial into an AdEvent, reports it when a
 * floor was set and o_2.d of the revenue differs from the stored floorLevel, then notifies and
 * tracks it on the CommentAdapter.
 */
package ads.admob2;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import ecpm.EcpmReporter;
import event.AdEvent;

public final class RewardedInterstitialPaidEventListener implements OnPaidEventListener {
    public final RewardedInterstitialLoadTask owner;
    public final double floorCpm;

    public RewardedInterstitialPaidEventListener(RewardedInterstitialLoadTask owner, double floorCpm) {
        this.owner = owner;
        this.floorCpm = floorCpm;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        RewardedInterstitialLoadTask target = owner;
        // The adSourceId read here is the one stored when the ad loaded.
        AdEvent adEvent = AdHelper.buildPaidInfo(6, adValue, target.owner.adSourceId);

        if (floorCpm > 0) {
            int in = androidx.emoji2.text.o_2.d(adEvent.revenue);
            if(in != target.owner.floorLevel) {
                EcpmReporter.getInstance().reportPaid(adEvent.revenue, target.owner.adId);
            }
            adEvent.floorApplied = true;
        }

        target.owner.notifyPaid(adEvent);
        target.owner.trackPaid(adEvent);
    }
}
