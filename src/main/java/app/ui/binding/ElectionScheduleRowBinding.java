/*
 * Gives typed access to the views of a schedule row in item_election_schedule2: the name, the
 * description and two plain Views, divider and line. The inflate overloads all end in bind, which
 * looks each view up by id and stops at the first that is missing.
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

/** Binding for item_election_schedule2: the ConstraintLayout root and the views that its callers read. */
public final class ElectionScheduleRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final View divider;

  @NonNull
  public final View line;

  @NonNull
  public final TextView scheduleName;

  public ElectionScheduleRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView desc, @NonNull View divider, @NonNull View line, @NonNull TextView scheduleName) {
    this.rootView = rootView;
    this.desc = desc;
    this.divider = divider;
    this.line = line;
    this.scheduleName = scheduleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElectionScheduleRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElectionScheduleRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ElectionScheduleRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. Attaching happens by hand so that bind receives
    // the row, not the parent.
    View root = inflater.inflate(R.layout.item_election_schedule2, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_election_schedule2; a missing view fails here, naming its id. */
  @NonNull
  public static ElectionScheduleRowBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when a view is absent the catch reports exactly that
    // id. The lookup order below is desc, divider, line, schedule_name.
    int id = 0;
    try {
      id = R.id.desc;
      TextView desc = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (desc == null) throw new NullPointerException();
      id = R.id.divider;
      // divider and line are kept as plain View, so any view type under these ids binds without a
      // cast failure.
      View divider = (View) ViewFinder.findChildViewById(id, rootView);
      if (divider == null) throw new NullPointerException();
      id = R.id.line;
      View line = (View) ViewFinder.findChildViewById(id, rootView);
      if (line == null) throw new NullPointerException();
      id = R.id.schedule_name;
      TextView scheduleName = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (scheduleName == null) throw new NullPointerException();
      // A root that is not a ConstraintLayout fails this cast with ClassCastException, even after
      // every child was found.
      return new ElectionScheduleRowBinding((ConstraintLayout) rootView, desc, divider, line, scheduleName);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
