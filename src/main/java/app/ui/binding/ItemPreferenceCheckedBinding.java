/*
 * Wraps an inflated item_preference_cheked tree, holding its ConstraintLayout root, the
 * RecyclerView checked_list and the TextView uncheck_interest. Each inflate overload ends in the
 * three-argument one, which inflates the layout and hands the root to bind. bind looks up both
 * children by id before it calls the constructor, so a binding is never built while either child
 * is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for item_preference_cheked: the ConstraintLayout root and the views that its callers read. */
public final class ItemPreferenceCheckedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView checkedList;

  @NonNull
  public final TextView uncheckInterest;

  public ItemPreferenceCheckedBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView checkedList, @NonNull TextView uncheckInterest) {
    this.rootView = rootView;
    this.checkedList = checkedList;
    this.uncheckInterest = uncheckInterest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreferenceCheckedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreferenceCheckedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ItemPreferenceCheckedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes the call return the inflated root rather than the
    // parent, and bind needs that root to cast to ConstraintLayout. A given parent still supplies
    // layout params, and the next line attaches the view by hand only when attachToParent is true
    // and a parent exists.
    View root = inflater.inflate(R.layout.item_preference_cheked, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_preference_cheked; a missing view fails here, naming its id. */
  @NonNull
  public static ItemPreferenceCheckedBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the catch can name the view that was not found. For example,
    // if uncheck_interest is absent, id holds its id when the throw happens, so the message names
    // uncheck_interest and not checked_list.
    int id = 0;
    try {
      id = R.id.checked_list;
      RecyclerView checkedList = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (checkedList == null) throw new NullPointerException();
      id = R.id.uncheck_interest;
      TextView uncheckInterest = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (uncheckInterest == null) throw new NullPointerException();
      return new ItemPreferenceCheckedBinding((ConstraintLayout) rootView, checkedList, uncheckInterest);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
