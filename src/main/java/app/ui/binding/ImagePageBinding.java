/*
 * Binds an already inflated image page: a FrameLayout root holding the big image, a Lottie loading
 * animation and an inner photo frame. There is no inflate method, so callers inflate the view
 * themselves and pass it to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.airbnb.lottie.LottieAnimationView;
import com.gallatra.android.novanews.R;

/** Binding for an image page: the FrameLayout root and the views that its callers read. */
public final class ImagePageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView bigImage;

  @NonNull
  public final LottieAnimationView imgLoading;

  @NonNull
  public final FrameLayout photoRoot;

  public ImagePageBinding(@NonNull FrameLayout rootView, @NonNull ImageView bigImage, @NonNull LottieAnimationView imgLoading, @NonNull FrameLayout photoRoot) {
    this.rootView = rootView;
    this.bigImage = bigImage;
    this.imgLoading = imgLoading;
    this.photoRoot = photoRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /** Binds an image page; a missing view fails here, naming its id. */
  @NonNull
  public static ImagePageBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so a missing view is reported by name; if img_loading is
    // absent, big_image has already passed and the message carries img_loading's resource name.
    int id = 0;
    try {
      id = R.id.big_image;
      ImageView bigImage = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (bigImage == null) throw new NullPointerException();
      id = R.id.img_loading;
      LottieAnimationView imgLoading = (LottieAnimationView) ViewFinder.findChildViewById(id, rootView);
      if (imgLoading == null) throw new NullPointerException();
      id = R.id.photo_root;
      FrameLayout photoRoot = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (photoRoot == null) throw new NullPointerException();
      // A root that is not a FrameLayout throws ClassCastException, which the catch leaves alone.
      return new ImagePageBinding((FrameLayout) rootView, bigImage, imgLoading, photoRoot);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
