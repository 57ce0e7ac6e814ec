/*
 * Inflates item_earthquake_title and keeps its LinearLayout root together with the
 * AppCompatTextView for the time. The one- and two-argument inflate calls pass null and false down
 * to the three-argument form. That form inflates without attaching, adds the root to parent on
 * request, and binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for item_earthquake_title: the LinearLayout root and the views that its callers read. */
public final class BaseItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvTime;

  public BaseItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvTime) {
    this.rootView = rootView;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static BaseItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards means bind always receives the item's own root,
    // whichever way attachToParent is set.
    View root = inflater.inflate(R.layout.item_earthquake_title, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_earthquake_title; a missing view fails here, naming its id. */
  @NonNull
  public static BaseItemBinding bind(@NonNull View rootView) {
    int id = 0;
    try {
      // tv_time is the sole required child. If it is missing, the NullPointerException thrown next
      // is caught and rethrown with the resource name of tv_time.
      id = R.id.tv_time;
      AppCompatTextView tvTime = (AppCompatTextView) ViewFinder.findChildViewById(id, rootView);
      if (tvTime == null) throw new NullPointerException();
      return new BaseItemBinding((LinearLayout) rootView, tvTime);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
