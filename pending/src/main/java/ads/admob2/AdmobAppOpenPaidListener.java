/*
 * Turns AdMob paid events for an app-open ad into AdEvent records built with code 5 and the
 * owner's adSourceId. It reports them to EcpmReporter when the load had a positive cpm, then hands
 * them to the owning AdmobAppOpenAd's k() and q().
 */
package ads.admob2;

import app.ecpm.EcpmReporter;
import app.event.AdEvent;

import androidx.emoji2.text.o_2;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class AdmobAppOpenPaidListener implements OnPaidEventListener {
    public final AdmobAppOpenLoadCallback owner;
    public final double cpm;

    public AdmobAppOpenPaidListener(AdmobAppOpenLoadCallback owner, double cpm) {
        this.owner = owner;
        this.cpm = cpm;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        AdmobAppOpenAd ownerAppOpen = owner.owner;
        AdEvent info = AdHelper.buildPaidInfo(5, adValue, ownerAppOpen.adSourceId);

        if (cpm > 0) {
            double totalEcpm;
            totalEcpm = o_2.d(info.value);
            // Skips reportPaid when o_2.d of the paid value equals lastPrice. It still marks the
            // event as reported whenever cpm is positive.
            if (totalEcpm != ownerAppOpen.lastPrice) {
                EcpmReporter.getInstance().reportPaid(info.value, ownerAppOpen.adUnitId);
            }
            info.reported = true;
        }

        ownerAppOpen.k(info);
        ownerAppOpen.q(info);
    }
}
