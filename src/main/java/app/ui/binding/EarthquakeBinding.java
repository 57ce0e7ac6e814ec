/*
 * Wraps an inflated item_earthquake_info_detial layout: its LinearLayout root, the layout_info
 * child bound as a nested EarthquakeInfoBinding, a RecyclerView, a LinearLayout and a location
 * text view. Every inflate overload ends in the three-argument form, which inflates the layout and
 * hands the root to bind. bind looks up each child by id and builds the binding only when every
 * lookup succeeds. Two extra fields alias the list and the location text, so either name reaches
 * the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for item_earthquake_info_detial: the LinearLayout root and the views that its callers read. */
public final class EarthquakeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EarthquakeInfoBinding earthquakeInfo;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout llNew;

  @NonNull
  public final AppCompatTextView tvLocation;

  /** The list and the place again, under the names its holder reads. */
  @NonNull
  public final RecyclerView infoList;

  @NonNull
  public final AppCompatTextView placeText;

  public EarthquakeBinding(@NonNull LinearLayout rootView, @NonNull EarthquakeInfoBinding earthquakeInfo, @NonNull RecyclerView list, @NonNull LinearLayout llNew, @NonNull AppCompatTextView tvLocation) {
    this.rootView = rootView;
    this.earthquakeInfo = earthquakeInfo;
    this.list = list;
    this.llNew = llNew;
    this.tvLocation = tvLocation;
    // infoList and placeText hold the same objects as list and tvLocation. This placeText is the
    // location view, not earthquakeInfo.placeText from the nested layout.
    this.infoList = list;
    this.placeText = tvLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarthquakeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarthquakeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static EarthquakeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for parent without attaching
    // the view. The view is added by hand only when attachToParent is true and parent exists, so a
    // null parent returns a detached view even when attaching is asked for.
    View root = inflater.inflate(R.layout.item_earthquake_info_detial, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_earthquake_info_detial; a missing view fails here, naming its id. */
  @NonNull
  public static EarthquakeBinding bind(@NonNull View rootView) {
    // id is reset before each lookup, and the try's first statement sets it, so the catch always
    // names the id whose lookup failed rather than 0.
    int id = 0;
    try {
      id = R.id.layout_info;
      // A NullPointerException raised inside EarthquakeInfoBinding.bind, including its own
      // missing-view message, is caught below while id still holds layout_info. A view missing
      // inside the nested layout is therefore reported as layout_info.
      EarthquakeInfoBinding earthquakeInfo = EarthquakeInfoBinding.bind(rootView.findViewById(id));
      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (list == null) throw new NullPointerException();
      id = R.id.ll_new;
      LinearLayout llNew = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (llNew == null) throw new NullPointerException();
      id = R.id.tv_location;
      AppCompatTextView tvLocation = (AppCompatTextView) ViewFinder.findChildViewById(id, rootView);
      if (tvLocation == null) throw new NullPointerException();
      // The cast needs a LinearLayout root; any other root throws ClassCastException, which the
      // catch does not wrap.
      return new EarthquakeBinding((LinearLayout) rootView, earthquakeInfo, list, llNew, tvLocation);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
