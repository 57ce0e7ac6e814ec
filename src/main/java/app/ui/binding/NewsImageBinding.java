/*
 * Holds an image row's LinearLayout root, which stays private behind getRoot, and its
 * SafeShapeImageView. The constructor stores both by reference as given, with no lookup or check.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.gallatra.android.novanews.widget.SafeShapeImageView;

/** Binding for item_news_image_content: an image paragraph of the news detail. */
public final class NewsImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SafeShapeImageView image;

  public NewsImageBinding(@NonNull LinearLayout rootView, @NonNull SafeShapeImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
