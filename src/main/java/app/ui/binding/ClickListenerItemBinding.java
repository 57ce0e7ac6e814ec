/*
 * Wraps an already inflated click_item view whose root is a LinearLayout; it looks up no children
 * and has no inflate.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding for click_item: the LinearLayout root. */
public final class ClickListenerItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ClickListenerItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only casts the given view; a root of any other type fails with a ClassCastException.
   */
  @NonNull
  public static ClickListenerItemBinding bind(@NonNull View rootView) {
    return new ClickListenerItemBinding((LinearLayout) rootView);
  }
}
