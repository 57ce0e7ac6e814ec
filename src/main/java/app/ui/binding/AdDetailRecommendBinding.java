/*
 * Holds a detail page's recommended-ad views once they exist. It has no inflate or bind, unlike
 * the other bindings here. A caller must find the LinearLayout root, the inner LinearLayout, the
 * FrameLayout for the ad and the line view itself, and pass them to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding for item_ad_style_detail_recommend: a detail page's recommended ad slot and the line under it. */
public final class AdDetailRecommendBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout adRoot;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final View line;

  public AdDetailRecommendBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adRoot, @NonNull FrameLayout layoutAd, @NonNull View line) {
    this.rootView = rootView;
    this.adRoot = adRoot;
    this.layoutAd = layoutAd;
    this.line = line;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
