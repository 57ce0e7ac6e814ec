/*
 * Wraps the item_election_discuss layout, whose root LinearLayout is the only view it exposes.
 * Each inflate overload ends in the three-argument one, which inflates the layout and hands the
 * root to bind, so every path ends in the same cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for item_election_discuss: the LinearLayout root. */
public final class ElectionDiscussBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ElectionDiscussBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElectionDiscussBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElectionDiscussBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ElectionDiscussBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it. Attaching is done by hand below
    // because LayoutInflater.inflate with attach true would return the parent instead of the
    // inflated root.
    View root = inflater.inflate(R.layout.item_election_discuss, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_election_discuss; a missing view fails here, naming its id. */
  @NonNull
  public static ElectionDiscussBinding bind(@NonNull View rootView) {
    int id = 0;
    try {
      // No child views are required here, so id stays 0 and the cast is the only check. A root
      // that is not a LinearLayout throws ClassCastException, which this catch lets through.
      return new ElectionDiscussBinding((LinearLayout) rootView);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
