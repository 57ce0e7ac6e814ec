/*
 * Wraps an inflated line_item root as a LinearLayout that has no child views. bind checks nothing
 * but the cast, so a root of another type fails there with a ClassCastException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding for line_item: the LinearLayout root. */
public final class LineItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public LineItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineItemBinding bind(@NonNull View rootView) {
    return new LineItemBinding((LinearLayout) rootView);
  }
}
