/*
 * Marks matching registered native ad views as visible and sends them the payload, but skips that
 * work when the payload equals the one last sent. The comparison and the update of the shared
 * lastData happen in the background. The view updates happen in onPostExecute, before the base
 * class moves the host queue on.
 */
package app.bidding;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

import app.bidcache.BidCacheHolder;
import app.entry.AdEntry;
import app.nativeview.NativeAdView2;
import app.registry.AdRegistry;
import app.registry.ReflectUtil;
import app.util.BidUtil;

/** Task used to mark bids as visible when appropriate. */
public final class ShowBidTask extends BaseBidTask {
  public ShowBidTask(TaskOwner ctx, HashSet<String> adIds, JSONObject data, long current) {
    super(ctx, adIds, data, current);
  }

  @Override
  public final String doInBackground(Object... objects) {
    BidCacheHolder bidCacheHolder = (BidCacheHolder) context;
    String bidId;
    JSONObject lastData = bidCacheHolder.lastData;
    // An unchanged payload returns null, which makes onPostExecute skip every view but still
    // advance the queue.
    if (BidUtil.isEqual(this.data, lastData)) {
      bidId = null;
    } else {
      bidCacheHolder.lastData = this.data;
      bidId = this.data.toString();
    }
    return bidId;
  }

  @Override
  public final void onPostExecute(String bidId) {
    if ((!TextUtils.isEmpty(bidId))) {
      AdRegistry adRegistry = AdRegistry.instance;
      if (adRegistry != null) {
        for (AdEntry entry : Collections.unmodifiableCollection(adRegistry.entries)) {
          if (!adIds.contains(entry.id)) {
            continue;
          }
          NativeAdView2 adView = entry.adView;
          // Unlike ExpireBidTask, it sets visible even when the view is already visible, but still
          // only when no newer state change exists.
          if (this.timestamp >= adView.stateTime) {
            adView.state = NativeAdView2.AdState.AD_STATE_VISIBLE;
            ReflectUtil.instance.call(adView.getTarget(), "setNativeViewHierarchy", bidId, adView.sessionId);
          }
        }
      }
    }
    super.onPostExecute(bidId);
  }
}
