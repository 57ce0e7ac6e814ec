/*
 * Marks the registered native ad views whose ids are in adIds as not visible. It then lets the
 * base class clear the host's current task and run the next queued one. The payload string is
 * built in the background and passed to each view's target through setNativeViewHierarchy.
 */
package app.bidding;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

import app.entry.AdEntry;
import app.nativeview.NativeAdView2;
import app.registry.AdRegistry;
import app.registry.ReflectUtil;

/** Task used to mark ads as not visible when appropriate. */
public final class ExpireBidTask extends BaseBidTask {
  public ExpireBidTask(TaskOwner ctx, HashSet<String> adIds, JSONObject data, long current) {
    super(ctx, adIds, data, current);
  }

  @Override
  public final String doInBackground(Object... objects) {
    return data.toString();
  }

  @Override
  public final void onPostExecute(String bidId) {
    AdRegistry adRegistry = AdRegistry.instance;
    if (adRegistry != null) {
      for (AdEntry entry : Collections.unmodifiableCollection(adRegistry.entries)) {
        if (!adIds.contains(entry.id)) {
          continue;
        }
        NativeAdView2 adView = entry.adView;
        // Skips views whose state changed after this task's timestamp and views already not
        // visible. For example, timestamp 100 applies to stateTime 90 but not to stateTime 120.
        if (timestamp >= adView.stateTime
            && (adView.state != NativeAdView2.AdState.AD_STATE_NOTVISIBLE)) {
          adView.state = NativeAdView2.AdState.AD_STATE_NOTVISIBLE;
          ReflectUtil.instance.call(adView.getTarget(), "setNativeViewHierarchy", bidId, adView.sessionId);
        }
      }
    }
    super.onPostExecute(bidId);
  }
}
