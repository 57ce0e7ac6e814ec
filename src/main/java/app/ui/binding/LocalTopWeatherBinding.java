/*
 * Wraps an inflated item_local_top_location_weather tree: a LinearLayout root, the small weather
 * icon, the weather row, the current temperature and its unit, the location text and the
 * v_location view. Construction runs from the inflate overloads to bind, which checks nine
 * children in a fixed order and passes six of them, with the root, to the constructor. The
 * constructor then stores four of those six again under second field names, so each such pair of
 * fields refers to one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for item_local_top_location_weather: the LinearLayout root and the views that its callers read. */
public final class LocalTopWeatherBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivWeatherSmall;

  @NonNull
  public final LinearLayout llWeather;

  @NonNull
  public final AppCompatTextView tvCurTemp;

  @NonNull
  public final AppCompatTextView tvCurTempUnit;

  @NonNull
  public final AppCompatTextView tvLocation;

  @NonNull
  public final View vLocation;

  /** The temperature, its unit, the weather icon and the city again, under the names the feed's weather row reads. */
  @NonNull
  public final AppCompatTextView tvTemp;

  @NonNull
  public final AppCompatTextView tvUnit;

  @NonNull
  public final AppCompatImageView ivWeather;

  @NonNull
  public final AppCompatTextView tvCity;

  public LocalTopWeatherBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivWeatherSmall, @NonNull LinearLayout llWeather, @NonNull AppCompatTextView tvCurTemp, @NonNull AppCompatTextView tvCurTempUnit, @NonNull AppCompatTextView tvLocation, @NonNull View vLocation) {
    this.rootView = rootView;
    this.ivWeatherSmall = ivWeatherSmall;
    this.llWeather = llWeather;
    this.tvCurTemp = tvCurTemp;
    this.tvCurTempUnit = tvCurTempUnit;
    this.tvLocation = tvLocation;
    this.vLocation = vLocation;
    // The four alias fields get no lookups of their own: tvTemp is tvCurTemp, tvUnit is
    // tvCurTempUnit, ivWeather is ivWeatherSmall and tvCity is tvLocation. Setting text or an
    // image through either name therefore changes the same view.
    this.tvTemp = tvCurTemp;
    this.tvUnit = tvCurTempUnit;
    this.ivWeather = ivWeatherSmall;
    this.tvCity = tvLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalTopWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalTopWeatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static LocalTopWeatherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's LinearLayout root itself for bind. With attachToRoot
    // true, the call would return the parent instead, and the cast in bind would be applied to
    // that parent.
    View root = inflater.inflate(R.layout.item_local_top_location_weather, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_local_top_location_weather; a missing view fails here, naming its id. */
  @NonNull
  public static LocalTopWeatherBinding bind(@NonNull View rootView) {
    int id = 0;
    try {
      // The first three lookups, iv_location_colourful, iv_lower_triangle and ll_location, only
      // check that the views are present. None of them is stored, so a caller that needs one must
      // find it under the root itself. They run before the stored views, so a layout missing both
      // ll_location and tv_location reports ll_location.
      id = R.id.iv_location_colourful;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.iv_lower_triangle;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.ll_location;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.iv_weather_small;
      AppCompatImageView ivWeatherSmall = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (ivWeatherSmall == null) throw new NullPointerException();
      id = R.id.ll_weather;
      LinearLayout llWeather = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (llWeather == null) throw new NullPointerException();
      id = R.id.tv_cur_temp;
      AppCompatTextView tvCurTemp = (AppCompatTextView) ViewFinder.findChildViewById(id, rootView);
      if (tvCurTemp == null) throw new NullPointerException();
      id = R.id.tv_cur_temp_unit;
      AppCompatTextView tvCurTempUnit = (AppCompatTextView) ViewFinder.findChildViewById(id, rootView);
      if (tvCurTempUnit == null) throw new NullPointerException();
      id = R.id.tv_location;
      AppCompatTextView tvLocation = (AppCompatTextView) ViewFinder.findChildViewById(id, rootView);
      if (tvLocation == null) throw new NullPointerException();
      id = R.id.v_location;
      // v_location is typed only as View, so whatever widget that id names in the layout passes
      // this step, and only its absence fails.
      View vLocation = (View) ViewFinder.findChildViewById(id, rootView);
      if (vLocation == null) throw new NullPointerException();
      return new LocalTopWeatherBinding((LinearLayout) rootView, ivWeatherSmall, llWeather, tvCurTemp, tvCurTempUnit, tvLocation, vLocation);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
