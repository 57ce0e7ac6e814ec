/*
 * Wraps item_card_news_img, a FrameLayout whose one read child is the ShapeableImageView cover.
 * The inflate overloads lead to the three-argument form, which inflates the layout and passes its
 * root to bind. bind looks up the cover and, if it is absent, fails with its id's name.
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
import com.google.android.material.imageview.ShapeableImageView;

/** Binding for item_card_news_img: the FrameLayout root and the views that its callers read. */
public final class ItemCardNewsImgBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView ivCover;

  public ItemCardNewsImgBinding(@NonNull FrameLayout rootView, @NonNull ShapeableImageView ivCover) {
    this.rootView = rootView;
    this.ivCover = ivCover;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardNewsImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardNewsImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ItemCardNewsImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lends the root its layout params during inflation; the root is added
    // to it only when attachToParent is true and the parent is non-null.
    View root = inflater.inflate(R.layout.item_card_news_img, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_card_news_img; a missing view fails here, naming its id. */
  @NonNull
  public static ItemCardNewsImgBinding bind(@NonNull View rootView) {
    // id is set before the lookup so that a missing cover is reported as R.id.iv_cover's resource
    // name.
    int id = 0;
    try {
      id = R.id.iv_cover;
      ShapeableImageView ivCover = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivCover == null) throw new NullPointerException();
      // A root that is not a FrameLayout throws ClassCastException rather than the missing-view
      // message.
      return new ItemCardNewsImgBinding((FrameLayout) rootView, ivCover);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
