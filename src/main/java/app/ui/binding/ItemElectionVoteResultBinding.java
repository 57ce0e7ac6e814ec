/*
 * Wraps item_election_vote_result, whose single required child is the election cartogram, behind a
 * typed binding. The shorter inflate overloads default the parent to null and attach to false,
 * then call the three-argument form. That form inflates detached, adds the root to the parent if
 * asked and then calls bind. bind refuses to build the binding unless the cartogram is found, and
 * getViewElectionCartogram returns that same field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;
import com.gallatra.android.novanews.widget.ElectionCartogramView;

/** Binding for item_election_vote_result: the FrameLayout root and the views that its callers read. */
public final class ItemElectionVoteResultBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ElectionCartogramView cartogram;

  public ItemElectionVoteResultBinding(@NonNull FrameLayout rootView, @NonNull ElectionCartogramView cartogram) {
    this.rootView = rootView;
    this.cartogram = cartogram;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemElectionVoteResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemElectionVoteResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ItemElectionVoteResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the parent's layout params but leaves adding the
    // view to the next line, which runs only when attachToParent is true and parent is non-null.
    View root = inflater.inflate(R.layout.item_election_vote_result, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_election_vote_result; a missing view fails here, naming its id. */
  @NonNull
  public static ItemElectionVoteResultBinding bind(@NonNull View rootView) {
    // Set to the cartogram's id before its lookup, so a failed lookup is reported by that id's
    // resource name rather than by 0.
    int id = 0;
    try {
      id = R.id.view_election_cartogram;
      ElectionCartogramView cartogram = (ElectionCartogramView) ViewFinder.findChildViewById(id, rootView);
      if (cartogram == null) throw new NullPointerException();
      // The root is cast to FrameLayout; a root of another type fails with ClassCastException,
      // which the catch below does not intercept.
      return new ItemElectionVoteResultBinding((FrameLayout) rootView, cartogram);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }

  /** The cartogram, as NewsFeedAdapter names it. */
  @NonNull
  public ElectionCartogramView getViewElectionCartogram() {
    return cartogram;
  }
}
