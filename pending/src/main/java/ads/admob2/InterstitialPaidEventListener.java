/*
 * Turns each AdMob paid event for an interstitial into an AdEvent, optionally reports it against
 * the floor price, and passes it to the wrapper.
 */
package ads.admob2;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import ecpm.EcpmReporter;
import event.AdEvent;

import java.util.Random;

public final class InterstitialPaidEventListener implements OnPaidEventListener {
    public final InterstitialAdWrapper.Loader.Callback owner;
    public final double floorCpm;

    public InterstitialPaidEventListener(InterstitialAdWrapper.Loader.Callback owner, double floorCpm) {
        this.owner = owner;
        this.floorCpm = floorCpm;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        InterstitialAdWrapper.Loader loader = owner.owner;
        AdEvent adEvent = AdHelper.buildPaidInfo(2, adValue, loader.owner.adSourceId);
        InterstitialAdWrapper dw = loader.owner;

        // When d_2.s accepts the wrapper's testKey, revenue is replaced by a random whole number
        // from 0 to 99.
        if (com.google.gson.internal.d_2.s(dw.testKey)) {
            adEvent.revenue = new Random().nextInt(100);
        }

        // Only floor-priced loads report. A paid report is sent when o_2.d of the revenue differs
        // from the floorLevel stored at load time, and the event is marked floorApplied either
        // way.
        if (floorCpm > 0) {
            int in = androidx.emoji2.text.o_2.d(adEvent.revenue);
            if (in != dw.floorLevel) {
                EcpmReporter.getInstance().reportPaid(adEvent.revenue, dw.adId);
            }
            adEvent.floorApplied = true;
        }

        dw.notifyPaid(adEvent);
        dw.trackPaid(adEvent);
    }
}
