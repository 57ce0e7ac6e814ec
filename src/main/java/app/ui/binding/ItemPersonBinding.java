/*
 * Binds the item_missing_child layout to typed fields for its cover image, description, location,
 * name and time. The inflate overloads default to a null parent and no attach, then the
 * three-argument form inflates, attaches if asked and calls bind. bind checks six children in
 * order and throws on the first missing one with its resource name. One of those children,
 * ll_info, must exist but is not kept.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;
import com.google.android.material.imageview.ShapeableImageView;

/** Binding for item_missing_child: the ConstraintLayout root and the views that its callers read. */
public final class ItemPersonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivCover;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  /**
   * Stores the views as given; it does no lookups or null checks, which only bind supplies.
   */
  public ItemPersonBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView ivCover, @NonNull TextView tvDesc, @NonNull TextView tvLocation, @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvDesc = tvDesc;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ItemPersonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params but attach is false; the following line adds the root
    // only when attachToParent is true and parent is non-null.
    View root = inflater.inflate(R.layout.item_missing_child, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_missing_child; a missing view fails here, naming its id. */
  @NonNull
  public static ItemPersonBinding bind(@NonNull View rootView) {
    // Overwritten before each lookup so a failure names the right child; if tv_location is
    // missing, id holds R.id.tv_location when the catch runs.
    int id = 0;
    try {
      id = R.id.ll_info;
      // Presence check only: the result is discarded, yet a layout without ll_info cannot be
      // bound.
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.iv_cover;
      ShapeableImageView ivCover = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivCover == null) throw new NullPointerException();
      id = R.id.tv_desc;
      TextView tvDesc = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvDesc == null) throw new NullPointerException();
      id = R.id.tv_location;
      TextView tvLocation = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvLocation == null) throw new NullPointerException();
      id = R.id.tv_name;
      TextView tvName = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvName == null) throw new NullPointerException();
      id = R.id.tv_time;
      TextView tvTime = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvTime == null) throw new NullPointerException();
      // A root that is not a ConstraintLayout raises ClassCastException, which is not caught
      // below.
      return new ItemPersonBinding((ConstraintLayout) rootView, ivCover, tvDesc, tvLocation, tvName, tvTime);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
