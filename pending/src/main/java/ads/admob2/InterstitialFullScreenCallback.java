/*
 * Relays AdMob full-screen events for an interstitial to the wrapper reached through
 * owner.owner.owner, which holds adId, adSourceId, tag and the shared clickCount. Click and show
 * events pick a source-specific notification when AdHelper.sourceIdToType knows the source, and a
 * generic one otherwise. Clicks also count toward two remotely configured limits; once either is
 * reached, the top activity is finished if it is the matching ad screen.
 */
package ads.admob2;

import helper.ActivityMemoryHelper;

import app.dispatch2.AdUtils;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.optimobi.ads.admanager.log.AdLog;

import lifecycle.activitytracker.ActivityStack;
import config.RemoteConfig;

public final class InterstitialFullScreenCallback extends FullScreenContentCallback {
    public final InterstitialAdWrapper.Loader.Callback owner;

    public InterstitialFullScreenCallback(InterstitialAdWrapper.Loader.Callback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();

        AdUtils.appendAndLog(new StringBuilder("[Admob] [\u63d2\u9875] \u70b9\u51fb\uff0cadId\uff1a"), owner.owner.owner.adId, "third");

        // -1 means the source id isn't known, so the generic click event is sent instead.
        int type = AdHelper.sourceIdToType(owner.owner.owner.adSourceId);

        if (type > -1) {
            owner.owner.owner.notifyClickedBySource(type);
        } else {
            owner.owner.owner.notifyClicked();
        }

        // The counter lives on the wrapper, so it totals clicks for that wrapper across callbacks
        // rather than per show.
        owner.owner.owner.clickCount++;
        // Close the ad screen once the configured click limit is reached
        RemoteConfig config = RemoteConfig.getInstance();
        int clickLimitCount = config.settings.getAdmobClickLimitCount();
        // A limit of zero or less turns the check off. With a limit of 3, the third and every
        // later click closes the ad screen.
        if (clickLimitCount > 0) {
            if (owner.owner.owner.clickCount >= clickLimitCount) {
                Activity top = ActivityStack.instance.getTopActivity();
                if(top != null){
                    boolean isAdActivity = ActivityMemoryHelper.isActivityOf(top, "com.google.android.gms.ads.AdActivity");
                    // Skipping an activity that is already finishing avoids calling finish twice
                    // when a click arrives during the close.
                    if (isAdActivity && !top.isFinishing()) {
                        top.finish();
                    }
                }
            }
        }

        // Checked against the same clickCount, but it only closes a top activity matching the Meta
        // ads name, so both limits can act on one click.
        int metaClickLimitCount = RemoteConfig.getInstance().settings.getMetaClickLimitCount();
        if(metaClickLimitCount>0) {
            if (owner.owner.owner.clickCount >= metaClickLimitCount) {
                Activity top = ActivityStack.instance.getTopActivity();
                if (top != null) {
                    boolean isAdActivity = ActivityMemoryHelper.isActivityOf(top, "com.facebook.ads");
                    if (isAdActivity && !top.isFinishing()) {
                        top.finish();
                    }
                }
            }
        }

    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdUtils.appendAndLog(new StringBuilder("[Admob] [\u63d2\u9875] \u5173\u95ed\uff0cadId\uff1a"), owner.owner.owner.adId, "third");

        owner.owner.owner.notifyClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        AdLog.d("third", "[Admob] [\u63d2\u9875] show\u5931\u8d25\uff0cadId\uff1a" + owner.owner.owner.adId + " code\uff1a" + adError.getCode() + " message\uff1a" + adError.toString());

        // -4001 is passed as this layer's show-failure code, along with the SDK's own code and a
        // message built from tag, adId and the error text.
        owner.owner.owner.notifyShowFailed(-4001, adError.getCode(),
                owner.owner.owner.tag + " | adId = "+owner.owner.owner.adId +" | " + adError.toString());
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AdUtils.appendAndLog(new StringBuilder("[Admob] [\u63d2\u9875] show\u6210\u529f\uff0cadId\uff1a"), owner.owner.owner.adId, "third");

        int type = AdHelper.sourceIdToType(owner.owner.owner.adSourceId);

        if (type > -1) {
            owner.owner.owner.notifyShownBySource(type);
        } else {
            owner.owner.owner.notifyShown();
        }
    }
}
