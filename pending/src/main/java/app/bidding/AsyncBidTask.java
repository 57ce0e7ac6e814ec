package app.bidding;

import android.os.AsyncTask;

import app.bidqueue.BidRequest;

/** Abstract async bid task that holds owner reference and host {@link BidRequest}. */
public abstract class AsyncBidTask extends AsyncTask<Object, Void, String> {

  public final TaskOwner context;
  public BidRequest host;

  public AsyncBidTask(TaskOwner ctx) {
    this.context = ctx;
  }

  /**
   * With a host BidRequest set, clears its current task and runs the next one; without a host,
   * nothing happens.
   */
  @Override
  public void onPostExecute(String bidId) {
    if (host != null) {
      host.currentTask = null;
      host.runNext();
    }
  }

  /** Marker interface for the owner of a task. */
  public interface TaskOwner {}
}
