/*
 * Inflates item_ad_style_detail_news_paragraph and wraps its LinearLayout root with the single
 * FrameLayout that holds the ad. inflate builds the view tree and passes it to bind. bind finds
 * layout_ad under the root and, if it is absent, fails with its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for item_ad_style_detail_news_paragraph: the LinearLayout root and the views that its callers read. */
public final class AdParagraphBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutAd;

  public AdParagraphBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout layoutAd) {
    this.rootView = rootView;
    this.layoutAd = layoutAd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdParagraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdParagraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static AdParagraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only. Adding the root to it happens separately, and only
    // when attachToParent is true and parent is non-null.
    View root = inflater.inflate(R.layout.item_ad_style_detail_news_paragraph, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_ad_style_detail_news_paragraph; a missing view fails here, naming its id. */
  @NonNull
  public static AdParagraphBinding bind(@NonNull View rootView) {
    int id = 0;
    try {
      id = R.id.layout_ad;
      FrameLayout layoutAd = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (layoutAd == null) throw new NullPointerException();
      // The root itself is cast, not looked up. A root that is not a LinearLayout therefore fails
      // with ClassCastException, which the catch below does not turn into the missing-view
      // message.
      return new AdParagraphBinding((LinearLayout) rootView, layoutAd);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
