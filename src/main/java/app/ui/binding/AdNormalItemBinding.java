/*
 * Inflates item_ad_style_normal and wraps its LinearLayout root together with its two FrameLayouts
 * and its line view. The two shorter inflate overloads fall through to the three-argument one.
 * That one inflates, attaches the root when asked, then hands it to bind. bind can also be called
 * directly on a root inflated some other way.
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

/** Binding for item_ad_style_normal: the LinearLayout root and the views that its callers read. */
public final class AdNormalItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout adRoot;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final View line;

  public AdNormalItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adRoot, @NonNull FrameLayout layoutAd, @NonNull View line) {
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

  @NonNull
  public static AdNormalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdNormalItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static AdNormalItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. The parent, when given, only supplies layout params. Attaching is
    // done by hand on the next line, so a null parent with attachToParent true simply attaches
    // nothing.
    View root = inflater.inflate(R.layout.item_ad_style_normal, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_ad_style_normal; a missing view fails here, naming its id. */
  @NonNull
  public static AdNormalItemBinding bind(@NonNull View rootView) {
    // id records the lookup in progress so the catch can name the view that was missing. Each null
    // result becomes a bare NullPointerException that lands there. For example, a root lacking
    // layout_ad passes ad_root, sets id to layout_ad, and fails with that id's resource name.
    int id = 0;
    try {
      id = R.id.ad_root;
      FrameLayout adRoot = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (adRoot == null) throw new NullPointerException();
      id = R.id.layout_ad;
      FrameLayout layoutAd = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (layoutAd == null) throw new NullPointerException();
      id = R.id.line;
      View line = (View) ViewFinder.findChildViewById(id, rootView);
      if (line == null) throw new NullPointerException();
      return new AdNormalItemBinding((LinearLayout) rootView, adRoot, layoutAd, line);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
