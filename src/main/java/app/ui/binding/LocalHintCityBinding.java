/*
 * Wraps an inflated local_hint_more_city tree: a ConstraintLayout root and the TextView
 * action_manage_city. inflate leads into bind, which requires two children to be present but keeps
 * only one of them in the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for local_hint_more_city: the ConstraintLayout root and the views that its callers read. */
public final class LocalHintCityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView actionManageCity;

  public LocalHintCityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView actionManageCity) {
    this.rootView = rootView;
    this.actionManageCity = actionManageCity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalHintCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalHintCityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static LocalHintCityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated ConstraintLayout root rather than the parent, which
    // is what bind casts. Adding the view to the parent happens only on the next line.
    View root = inflater.inflate(R.layout.local_hint_more_city, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated local_hint_more_city; a missing view fails here, naming its id. */
  @NonNull
  public static LocalHintCityBinding bind(@NonNull View rootView) {
    int id = 0;
    try {
      id = R.id.tip;
      // The view with id tip must exist or bind fails naming tip, yet no reference to it is kept,
      // so callers get only the root and action_manage_city. Because tip is looked up first, a
      // layout lacking both children reports tip.
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.action_manage_city;
      TextView actionManageCity = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (actionManageCity == null) throw new NullPointerException();
      return new LocalHintCityBinding((ConstraintLayout) rootView, actionManageCity);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
