/*
 * Wraps an inflated item_tag tree: its LinearLayout root and the TextView tag_name. Each inflate
 * overload ends in the three-argument one, which inflates the layout, adds the root to the parent
 * if asked, and passes the root to bind.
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

/** Binding for item_tag: the LinearLayout root and the views that its callers read. */
public final class ItemTagBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tagName;

  public ItemTagBinding(@NonNull LinearLayout rootView, @NonNull TextView tagName) {
    this.rootView = rootView;
    this.tagName = tagName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item_tag root itself, which bind casts to
    // LinearLayout. The next line adds it to the parent only when attachToParent is set and a
    // parent exists.
    View root = inflater.inflate(R.layout.item_tag, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_tag; a missing view fails here, naming its id. */
  @NonNull
  public static ItemTagBinding bind(@NonNull View rootView) {
    int id = 0;
    try {
      id = R.id.tag_name;
      TextView tagName = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tagName == null) throw new NullPointerException();
      return new ItemTagBinding((LinearLayout) rootView, tagName);
    } catch (NullPointerException e) {
      // Any NullPointerException raised in the try, including the explicit one, is thrown again
      // with the resource name of tag_name. A root that is not a LinearLayout fails with a
      // ClassCastException instead, and that is not caught here.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
