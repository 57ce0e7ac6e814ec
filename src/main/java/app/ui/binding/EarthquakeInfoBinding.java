/*
 * Binds item_earthquake_info, whose bind the other earthquake bindings reuse on their layout_info
 * child. bind looks up five children of the root in a fixed order: content layout, cl_new,
 * intensity view, place text, time text. It stops at the first missing one, throwing a
 * NullPointerException that names that id. The inflate overloads all reach bind through the
 * three-argument form.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;
import com.gallatra.android.novanews.widget.IntensityView;

/** Binding for item_earthquake_info: the LinearLayout root and the views that its callers read. */
public final class EarthquakeInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final View clNew;

  @NonNull
  public final IntensityView intensityView;

  @NonNull
  public final TextView placeText;

  @NonNull
  public final TextView timeText;

  public EarthquakeInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llContent, @NonNull View clNew, @NonNull IntensityView intensityView, @NonNull TextView placeText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.clNew = clNew;
    this.intensityView = intensityView;
    this.placeText = placeText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarthquakeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarthquakeInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static EarthquakeInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching; attachment happens on the next line only
    // when requested and parent is non-null.
    View root = inflater.inflate(R.layout.item_earthquake_info, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_earthquake_info; a missing view fails here, naming its id. */
  @NonNull
  public static EarthquakeInfoBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so when a check throws, the catch reads the id of that
    // exact lookup.
    int id = 0;
    try {
      id = R.id.ll_content;
      LinearLayout llContent = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (llContent == null) throw new NullPointerException();
      id = R.id.cl_new;
      // cl_new is accepted as any View, so its cast cannot fail on type. The other four casts
      // throw ClassCastException on a mismatch, and the catch does not turn that into the
      // missing-view message.
      View clNew = (View) ViewFinder.findChildViewById(id, rootView);
      if (clNew == null) throw new NullPointerException();
      id = R.id.intensity_view;
      IntensityView intensityView = (IntensityView) ViewFinder.findChildViewById(id, rootView);
      if (intensityView == null) throw new NullPointerException();
      id = R.id.place_text;
      TextView placeText = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (placeText == null) throw new NullPointerException();
      id = R.id.time_text;
      TextView timeText = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (timeText == null) throw new NullPointerException();
      // The root itself must be a LinearLayout for this cast to succeed.
      return new EarthquakeInfoBinding((LinearLayout) rootView, llContent, clNew, intensityView, placeText, timeText);
    } catch (NullPointerException e) {
      // getResourceName turns the int id into its package:type/entry name. For example, a missing
      // time_text yields a message ending in id/time_text.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
