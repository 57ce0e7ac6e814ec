/*
 * Inflates item_bottom_common and keeps only its LinearLayout root, with no child views. Its
 * inflate overloads inflate detached and then call addView only on request. bind just wraps the
 * given root.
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

/** Binding for item_bottom_common: the LinearLayout root. */
public final class BottomCommonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public BottomCommonBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static BottomCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bottom_common, parent, false);
    // attachToParent has no effect when parent is null.
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_bottom_common; a missing view fails here, naming its id. */
  @NonNull
  public static BottomCommonBinding bind(@NonNull View rootView) {
    int id = 0;
    try {
      // No child is looked up, so bind requires only that rootView be a LinearLayout. Any other
      // view fails the cast with ClassCastException, and id stays 0 throughout.
      return new BottomCommonBinding((LinearLayout) rootView);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
