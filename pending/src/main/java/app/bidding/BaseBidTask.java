package app.bidding;

import java.util.HashSet;

import org.json.JSONObject;

/** Base bid task that holds ad ids, data payload and timestamp. */
public abstract class BaseBidTask extends AsyncBidTask {
  public final HashSet<String> adIds;
  public final JSONObject data;
  public final long timestamp;

  public BaseBidTask(TaskOwner ctx, HashSet<String> adIds, JSONObject data, long current) {
    super(ctx);
    // Copies the set so later changes by the caller do not alter which ads this task targets.
    this.adIds = new HashSet<>(adIds);
    this.data = data;
    this.timestamp = current;
  }
}
