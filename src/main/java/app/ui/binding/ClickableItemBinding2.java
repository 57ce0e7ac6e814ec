/*
 * Holds the three news views of an item_local_top_news block, one big view and two small ones,
 * under a ConstraintLayout root. Inflation goes through the three-argument inflate, which inflates
 * unattached, adds the view to the parent when asked and then binds it. bind looks each view up
 * once, in the order big, second small, third small, and reports the first one missing by its id.
 * All references are final and belong to the one tree they came from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;
import com.gallatra.android.novanews.widget.ItemLocalTopNewsSmallView;
import com.gallatra.android.novanews.widget.ItemLocalTopNewsViewBig;

/** Binding for item_local_top_news: the ConstraintLayout root and the views that its callers read. */
public final class ClickableItemBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ItemLocalTopNewsViewBig topViewBig;

  /**
   * The two small views share a type; only the ids top_view_small_2 and top_view_small_3 tell
   * which field holds which.
   */
  @NonNull
  public final ItemLocalTopNewsSmallView topViewSmall2;

  @NonNull
  public final ItemLocalTopNewsSmallView topViewSmall3;

  public ClickableItemBinding2(@NonNull ConstraintLayout rootView, @NonNull ItemLocalTopNewsViewBig topViewBig, @NonNull ItemLocalTopNewsSmallView topViewSmall2, @NonNull ItemLocalTopNewsSmallView topViewSmall3) {
    this.rootView = rootView;
    this.topViewBig = topViewBig;
    this.topViewSmall2 = topViewSmall2;
    this.topViewSmall3 = topViewSmall3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClickableItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClickableItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  /**
   * When attachToParent is true and parent is null, the view is returned without being attached.
   */
  @NonNull
  public static ClickableItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_local_top_news, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_local_top_news; a missing view fails here, naming its id. */
  @NonNull
  public static ClickableItemBinding2 bind(@NonNull View rootView) {
    int id = 0;
    try {
      id = R.id.top_view_big;
      ItemLocalTopNewsViewBig topViewBig = (ItemLocalTopNewsViewBig) ViewFinder.findChildViewById(id, rootView);
      if (topViewBig == null) throw new NullPointerException();
      id = R.id.top_view_small_2;
      ItemLocalTopNewsSmallView topViewSmall2 = (ItemLocalTopNewsSmallView) ViewFinder.findChildViewById(id, rootView);
      if (topViewSmall2 == null) throw new NullPointerException();
      id = R.id.top_view_small_3;
      ItemLocalTopNewsSmallView topViewSmall3 = (ItemLocalTopNewsSmallView) ViewFinder.findChildViewById(id, rootView);
      if (topViewSmall3 == null) throw new NullPointerException();
      // Reached only after all three are found; a root that is not a ConstraintLayout throws
      // ClassCastException, outside what the catch handles.
      return new ClickableItemBinding2((ConstraintLayout) rootView, topViewBig, topViewSmall2, topViewSmall3);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
