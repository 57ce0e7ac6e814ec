/*
 * Converts each rewarded ad paid event into an AdEvent keyed by the stored source id, reports it
 * against the floor when one was set, and hands it to the wrapper.
 */
package ads.admob2;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import ecpm.EcpmReporter;
import event.AdEvent;

public final class RewardedPaidEventListener implements OnPaidEventListener {
    public final RewardedAdWrapper.Loader.Callback owner;
    public final double floorCpm;

    public RewardedPaidEventListener(RewardedAdWrapper.Loader.Callback owner, double floorCpm) {
        this.owner = owner;
        this.floorCpm = floorCpm;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        RewardedAdWrapper.Loader loader = owner.owner;
        AdEvent adEvent = AdHelper.buildPaidInfo(4, adValue, loader.owner.adSourceId);
        // Reporting happens only when o_2.d of the revenue differs from floorLevel; floorApplied
        // is set whenever a floor exists. Unlike the interstitial listener, no test-key override
        // applies here.
        if (floorCpm > 0) {
            int in = androidx.emoji2.text.o_2.d(adEvent.revenue);
            RewardedAdWrapper dw = loader.owner;

            if(in != dw.floorLevel) {
                EcpmReporter.getInstance().reportPaid(adEvent.revenue, dw.adId);
            }
            adEvent.floorApplied = true;
        }

        loader.owner.notifyPaid(adEvent);
        loader.owner.trackPaid(adEvent);
    }
}
