/*
 * Holds the single RecyclerView of an item_foryou_lable row next to its LinearLayout root. Each
 * inflate overload ends in the three-argument one, which inflates unattached, adds the view to the
 * parent only when asked and one is given, and passes the root to bind. bind finds the list or
 * fails with a message naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for item_foryou_lable: the LinearLayout root and the views that its callers read. */
public final class ClickableItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView tags;

  public ClickableItemBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView tags) {
    this.rootView = rootView;
    this.tags = tags;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClickableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClickableItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ClickableItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the row's own root, which bind needs to cast.
    View root = inflater.inflate(R.layout.item_foryou_lable, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_foryou_lable; a missing view fails here, naming its id. */
  @NonNull
  public static ClickableItemBinding bind(@NonNull View rootView) {
    // Set before the lookup, so the error message can name tags when it is missing.
    int id = 0;
    try {
      id = R.id.tags;
      RecyclerView tags = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (tags == null) throw new NullPointerException();
      // A root that is not a LinearLayout throws ClassCastException here, which the catch does not
      // turn into the missing-view message.
      return new ClickableItemBinding((LinearLayout) rootView, tags);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
