/*
 * Wraps item_news_hot_key_holder, a LinearLayout whose only read child is a RecyclerView. The
 * inflate overloads all reach the three-argument form, which inflates the layout and hands the
 * root to bind. bind looks up the list by id and, if it is absent, fails with the id's resource
 * name.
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

/** Binding for item_news_hot_key_holder: the LinearLayout root and the views that its callers read. */
public final class HotSearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public HotSearchBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static HotSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but attaching by hand gives the root the parent's layout params;
    // attachment happens only when the flag is set and the parent is non-null.
    View root = inflater.inflate(R.layout.item_news_hot_key_holder, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_news_hot_key_holder; a missing view fails here, naming its id. */
  @NonNull
  public static HotSearchBinding bind(@NonNull View rootView) {
    // id is set before the lookup so the catch can report R.id.recycler_view's name when the list
    // is missing; a null result from ViewFinder counts as missing.
    int id = 0;
    try {
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (recyclerView == null) throw new NullPointerException();
      return new HotSearchBinding((LinearLayout) rootView, recyclerView);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
