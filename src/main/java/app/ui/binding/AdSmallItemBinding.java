/*
 * Inflates item_ad_style_small, whose root is a FrameLayout rather than a LinearLayout, and keeps
 * that root with its line view. The inflate overloads default parent to null and attachToParent to
 * false, then inflate and delegate to bind.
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

/** Binding for item_ad_style_small: the FrameLayout root and the views that its callers read. */
public final class AdSmallItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View line;

  public AdSmallItemBinding(@NonNull FrameLayout rootView, @NonNull View line) {
    this.rootView = rootView;
    this.line = line;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdSmallItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdSmallItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static AdSmallItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ad_style_small, parent, false);
    // With a null parent nothing is attached, even when attachToParent is true. The inflated root
    // then carries no layout params from a parent.
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_ad_style_small; a missing view fails here, naming its id. */
  @NonNull
  public static AdSmallItemBinding bind(@NonNull View rootView) {
    int id = 0;
    try {
      // line is the only view looked up, so a missing line is the one failure that gets named. id
      // holds 0 only until this assignment.
      id = R.id.line;
      View line = (View) ViewFinder.findChildViewById(id, rootView);
      if (line == null) throw new NullPointerException();
      return new AdSmallItemBinding((FrameLayout) rootView, line);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
