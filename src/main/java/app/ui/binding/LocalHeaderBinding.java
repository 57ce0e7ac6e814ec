/*
 * Wraps an inflated local_header tree: a LinearLayout root and the HRecyclerView with id
 * local_service_list, kept in the field serviceList. Construction runs from inflate to bind, which
 * checks that the child exists before building the binding. getLocalServiceList returns that same
 * field under a second name.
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
import com.gallatra.android.novanews.widget.HRecyclerView;

/** Binding for local_header: the LinearLayout root and the views that its callers read. */
public final class LocalHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HRecyclerView serviceList;

  public LocalHeaderBinding(@NonNull LinearLayout rootView, @NonNull HRecyclerView serviceList) {
    this.rootView = rootView;
    this.serviceList = serviceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static LocalHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the header's own root, so the cast to
    // LinearLayout in bind applies to it. Attaching, when asked for, is done afterwards by
    // addView.
    View root = inflater.inflate(R.layout.local_header, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated local_header; a missing view fails here, naming its id. */
  @NonNull
  public static LocalHeaderBinding bind(@NonNull View rootView) {
    int id = 0;
    try {
      // The id local_service_list differs from the field name serviceList. The error message is
      // built from id, so it reports the layout name local_service_list.
      id = R.id.local_service_list;
      HRecyclerView serviceList = (HRecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (serviceList == null) throw new NullPointerException();
      return new LocalHeaderBinding((LinearLayout) rootView, serviceList);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }

  /** The service row, as NewsFeedAdapter names it. */
  @NonNull
  public HRecyclerView getLocalServiceList() {
    return serviceList;
  }
}
