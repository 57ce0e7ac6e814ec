/*
 * Binds item_earthquake: a LinearLayout root holding a RecyclerView and a time text view. bind
 * looks up list, then tv_time, and fails on the first absent one with its id name. The constructor
 * stores each view twice, under its layout name and under the alias its holder reads.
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

/** Binding for item_earthquake: the LinearLayout root and the views that its callers read. */
public final class EarthquakeItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatTextView tvTime;

  /** The list again, under the name its holder reads. */
  @NonNull
  public final RecyclerView recyclerView;

  /** The time again, under the name its holder reads. */
  @NonNull
  public final AppCompatTextView timeView;

  public EarthquakeItemBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list, @NonNull AppCompatTextView tvTime) {
    this.rootView = rootView;
    this.list = list;
    this.tvTime = tvTime;
    // recyclerView and timeView are assigned the same references as list and tvTime, so a change
    // made through either name shows through the other.
    this.recyclerView = list;
    this.timeView = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarthquakeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarthquakeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static EarthquakeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent and false gives the root parent's layout params; the view joins parent
    // only if attachToParent is true and parent is non-null.
    View root = inflater.inflate(R.layout.item_earthquake, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_earthquake; a missing view fails here, naming its id. */
  @NonNull
  public static EarthquakeItemBinding bind(@NonNull View rootView) {
    // Because id is set before each lookup, a missing tv_time is reported as tv_time even though
    // list was already found.
    int id = 0;
    try {
      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (list == null) throw new NullPointerException();
      id = R.id.tv_time;
      AppCompatTextView tvTime = (AppCompatTextView) ViewFinder.findChildViewById(id, rootView);
      if (tvTime == null) throw new NullPointerException();
      // A root that is not a LinearLayout throws ClassCastException here, outside the missing-view
      // handling.
      return new EarthquakeItemBinding((LinearLayout) rootView, list, tvTime);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
