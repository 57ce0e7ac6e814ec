/*
 * Binds item_earthquake_nor in the same way item_earthquake_last is bound: a LinearLayout root and
 * the layout_info child wrapped as an EarthquakeInfoBinding, exposed here as the field info.
 * Inflation goes through the three-argument inflate, which attaches to parent only on request and
 * then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for item_earthquake_nor: the LinearLayout root and the views that its callers read. */
public final class EarthquakeDetailBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EarthquakeInfoBinding info;

  public EarthquakeDetailBinding2(@NonNull LinearLayout rootView, @NonNull EarthquakeInfoBinding info) {
    this.rootView = rootView;
    this.info = info;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarthquakeDetailBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarthquakeDetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static EarthquakeDetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with false keeps parent's layout params while leaving
    // attachment to the next line.
    View root = inflater.inflate(R.layout.item_earthquake_nor, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_earthquake_nor; a missing view fails here, naming its id. */
  @NonNull
  public static EarthquakeDetailBinding2 bind(@NonNull View rootView) {
    int id = 0;
    try {
      id = R.id.layout_info;
      // If the nested bind fails, its exception is caught below and reported under layout_info,
      // whatever inner view was absent.
      EarthquakeInfoBinding info = EarthquakeInfoBinding.bind(rootView.findViewById(id));
      // The root must be a LinearLayout; otherwise ClassCastException propagates without the
      // missing-view message.
      return new EarthquakeDetailBinding2((LinearLayout) rootView, info);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
