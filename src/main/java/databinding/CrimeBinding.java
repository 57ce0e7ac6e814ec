/*
 * Every inflate overload ends in bind, which finds each required child of
 * fragment_charge_crime_report by id in turn. bind then builds the binding, or it stops at the
 * first missing view and rethrows with that view's resource name. The root is cast to CardView
 * rather than looked up.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for fragment_charge_crime_report: the CardView root and the views that its callers read. */
public final class CrimeBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AppCompatImageView ivMaps;

  @NonNull
  public final FrameLayout markerContainer;

  @NonNull
  public final AppCompatTextView tvDetail1;

  @NonNull
  public final AppCompatTextView tvDetail2;

  @NonNull
  public final AppCompatTextView tvTotal;

  /**
   * Stores the views as given, with no checks; bind calls it only after every lookup has
   * succeeded.
   */
  public CrimeBinding(@NonNull CardView rootView, @NonNull AppCompatImageView ivMaps, @NonNull FrameLayout markerContainer, @NonNull AppCompatTextView tvDetail1, @NonNull AppCompatTextView tvDetail2, @NonNull AppCompatTextView tvTotal) {
    this.rootView = rootView;
    this.ivMaps = ivMaps;
    this.markerContainer = markerContainer;
    this.tvDetail1 = tvDetail1;
    this.tvDetail2 = tvDetail2;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static CrimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static CrimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself. addView does that afterwards, and only when
    // attaching is asked for and parent is non-null, so a null parent skips attaching quietly.
    View root = inflater.inflate(R.layout.fragment_charge_crime_report, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated fragment_charge_crime_report; a missing view fails here, naming its id. */
  @NonNull
  public static CrimeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the catch can name whichever view was missing.
    int id = 0;
    try {
      id = R.id.iv_maps;
      AppCompatImageView ivMaps = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      // A null result becomes an exception, so a single catch reports every missing view the same
      // way.
      if (ivMaps == null) throw new NullPointerException();
      id = R.id.marker_container;
      FrameLayout markerContainer = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (markerContainer == null) throw new NullPointerException();
      id = R.id.tv_detail1;
      AppCompatTextView tvDetail1 = (AppCompatTextView) ViewFinder.findChildViewById(id, rootView);
      if (tvDetail1 == null) throw new NullPointerException();
      id = R.id.tv_detail2;
      AppCompatTextView tvDetail2 = (AppCompatTextView) ViewFinder.findChildViewById(id, rootView);
      if (tvDetail2 == null) throw new NullPointerException();
      id = R.id.tv_total;
      AppCompatTextView tvTotal = (AppCompatTextView) ViewFinder.findChildViewById(id, rootView);
      if (tvTotal == null) throw new NullPointerException();
      // The root is cast here, not looked up; a root of another type throws ClassCastException,
      // which the catch does not handle.
      return new CrimeBinding((CardView) rootView, ivMaps, markerContainer, tvDetail1, tvDetail2, tvTotal);
    } catch (NullPointerException e) {
      // getResourceName turns the numeric id into its package:type/entry name for the message.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
