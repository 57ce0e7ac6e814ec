/*
 * Forwards AdMob paid events for a banner as AdEvent records built with code 1 and the banner's
 * adSourceId. It reports them to EcpmReporter when the load task had a positive floor cpm, then
 * passes them to the banner's k() and q().
 */
package ads.admob2;

import app.ecpm.EcpmReporter;
import app.event.AdEvent;

import androidx.emoji2.text.o_2;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class AdmobBannerPaidListener implements OnPaidEventListener {
    public final AdmobBannerLoadTask owner;
    public final double cpm;

    public AdmobBannerPaidListener(AdmobBannerLoadTask ownerTask, double cpm) {
        this.owner = ownerTask;
        this.cpm = cpm;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        AdmobBannerAd banner = owner.owner;
        AdEvent event = AdHelper.buildPaidInfo(1, adValue, banner.adSourceId);

        if (cpm > 0) {
            double totalEcpm;
            totalEcpm = o_2.d(event.value);
            // A paid value whose o_2.d result equals lastPrice, which was set at load, is not
            // reported again. The event is still flagged as reported for any positive cpm.
            if (totalEcpm != banner.lastPrice) {
                EcpmReporter.getInstance().reportPaid(event.value, banner.adUnitId);
            }
            event.reported = true;
        }

        banner.k(event);
        banner.q(event);
    }
}
