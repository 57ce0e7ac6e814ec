/*
 * Holds the one text view of a search history row under its LinearLayout root. The inflate
 * overloads all lead to the three-argument form, which inflates, attaches if asked and passes the
 * root to bind. bind looks up tv_key and either builds the binding or throws with the missing id's
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for item_search_history: the LinearLayout root and the views that its callers read. */
public final class SearchHistoryItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvKey;

  public SearchHistoryItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvKey) {
    this.rootView = rootView;
    this.tvKey = tvKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the item itself rather than the parent,
    // while a given parent still supplies layout params. addView then attaches only when the flag
    // is set and a parent exists.
    View root = inflater.inflate(R.layout.item_search_history, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_search_history; a missing view fails here, naming its id. */
  @NonNull
  public static SearchHistoryItemBinding bind(@NonNull View rootView) {
    // id is set before the lookup so the catch can name it. For example, a layout without tv_key
    // fails with "Missing required view with ID: " followed by tv_key's resource name.
    int id = 0;
    try {
      id = R.id.tv_key;
      TextView tvKey = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvKey == null) throw new NullPointerException();
      // The cast is not null-checked, so a root of another type throws ClassCastException, which
      // the catch does not rewrite.
      return new SearchHistoryItemBinding((LinearLayout) rootView, tvKey);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
