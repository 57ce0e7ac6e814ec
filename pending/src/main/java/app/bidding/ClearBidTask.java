/*
 * Resets lastData on the BidCacheHolder context to null on the background thread, so the next
 * ShowBidTask compares against null rather than the last payload.
 */
package app.bidding;

import app.bidcache.BidCacheHolder;

/** Task that clears bid cache. */
public final class ClearBidTask extends AsyncBidTask {
  public ClearBidTask(AsyncBidTask.TaskOwner ctx) {
    super(ctx);
  }

  @Override
  public final String doInBackground(Object... objects) {
    BidCacheHolder bidCacheHolder = (BidCacheHolder) context;
    bidCacheHolder.lastData = null;
    return null;
  }
}
