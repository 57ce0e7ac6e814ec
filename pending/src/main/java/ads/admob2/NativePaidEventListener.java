/*
 * Builds an AdEvent from each native ad paid event using the source id stored at load, reports it
 * when a floor was set and its o_2.d level differs from floorLevel, then notifies and tracks it on
 * the AdInterstitialListener.
 */
package ads.admob2;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import ecpm.EcpmReporter;
import event.AdEvent;

public final class NativePaidEventListener implements OnPaidEventListener {
    public final AdInterstitialListener.Loader owner;
    public final double floorCpm;

    public NativePaidEventListener(AdInterstitialListener.Loader adInterstitialListener, double floorCpm) {
        this.owner = adInterstitialListener;
        this.floorCpm = floorCpm;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        AdEvent adEvent = AdHelper.buildPaidInfo(3, adValue, owner.owner.adSourceId);

        // A floorCpm of zero or less skips reporting and leaves floorApplied unset.
        if (floorCpm > 0) {
            int in = androidx.emoji2.text.o_2.d(adEvent.revenue);
            if(in != owner.owner.floorLevel) {
                EcpmReporter.getInstance().reportPaid(adEvent.revenue, owner.owner.adId);
            }
            adEvent.floorApplied = true;
        }

        AdInterstitialListener adInterstitialListener = owner.owner;
        adInterstitialListener.notifyPaid(adEvent);
        adInterstitialListener.trackPaid(adEvent);
    }
}
