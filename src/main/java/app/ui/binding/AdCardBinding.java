/*
 * Binds item_ad_style_card, an ad row laid out as a ConstraintLayout. The inflate overloads end in
 * the three-argument one, which inflates the layout and passes the root to bind. bind checks the
 * row's views in a fixed order and keeps four of them in the binding, throwing with the first
 * missing id's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;
import com.google.android.material.imageview.ShapeableImageView;

/** Binding for item_ad_style_card: the ConstraintLayout root and the views that its callers read. */
public final class AdCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final FrameLayout layoutAd;

  /**
   * newsImage and vMediaName are typed as plain View, so bind accepts any kind of view under those
   * ids.
   */
  @NonNull
  public final View newsImage;

  @NonNull
  public final View vMediaName;

  public AdCardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cl, @NonNull FrameLayout layoutAd, @NonNull View newsImage, @NonNull View vMediaName) {
    this.rootView = rootView;
    this.cl = cl;
    this.layoutAd = layoutAd;
    this.newsImage = newsImage;
    this.vMediaName = vMediaName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static AdCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the parent only supplies layout params; it is
    // added to the parent only for attachToParent with a non-null parent.
    View root = inflater.inflate(R.layout.item_ad_style_card, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_ad_style_card; a missing view fails here, naming its id. */
  @NonNull
  public static AdCardBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the error names the view that was missing; with av and cl
    // both absent only av is named, since av is checked first.
    int id = 0;
    try {
      // These four ids must be present but their views are not kept; a layout without av,
      // news_title, tv_media_name or v_title fails here even though no field holds them.
      id = R.id.av;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.news_title;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.tv_media_name;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.v_title;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.cl;
      ConstraintLayout cl = (ConstraintLayout) ViewFinder.findChildViewById(id, rootView);
      if (cl == null) throw new NullPointerException();
      id = R.id.layout_ad;
      FrameLayout layoutAd = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (layoutAd == null) throw new NullPointerException();
      id = R.id.news_image;
      View newsImage = (View) ViewFinder.findChildViewById(id, rootView);
      if (newsImage == null) throw new NullPointerException();
      id = R.id.v_media_name;
      View vMediaName = (View) ViewFinder.findChildViewById(id, rootView);
      if (vMediaName == null) throw new NullPointerException();
      return new AdCardBinding((ConstraintLayout) rootView, cl, layoutAd, newsImage, vMediaName);
    } catch (NullPointerException e) {
      // Only a NullPointerException becomes the named message; a view found under an id but of
      // another type, such as a view under layout_ad that is not a FrameLayout, fails with a
      // ClassCastException instead.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
