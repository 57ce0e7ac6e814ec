/*
 * Holds the three RecyclerViews of an item_election_candidate_summary row, found once by bind and
 * kept in final fields. Inflating goes through the three-argument inflate, which inflates
 * unattached, adds the view to its parent only when asked and a parent is given, and then binds
 * it. The ordinal getters return the same lists as the named fields, so callers can reach a list
 * either way.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for item_election_candidate_summary: the LinearLayout root and the views that its callers read. */
public final class CandidateSummaryBinding implements ViewBinding {
  /**
   * bind casts the inflated root to this type, so the layout's top element must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView republicList;

  @NonNull
  public final RecyclerView democratList;

  @NonNull
  public final RecyclerView neutralList;

  public CandidateSummaryBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView republicList, @NonNull RecyclerView democratList, @NonNull RecyclerView neutralList) {
    this.rootView = rootView;
    this.republicList = republicList;
    this.democratList = democratList;
    this.neutralList = neutralList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CandidateSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CandidateSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static CandidateSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the item's own root for bind to cast; attaching to
    // the parent is done by hand just after.
    View root = inflater.inflate(R.layout.item_election_candidate_summary, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_election_candidate_summary; a missing view fails here, naming its id. */
  @NonNull
  public static CandidateSummaryBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the catch can name the list that was missing.
    int id = 0;
    try {
      id = R.id.republic_list;
      RecyclerView republicList = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (republicList == null) throw new NullPointerException();
      id = R.id.democrat_list;
      RecyclerView democratList = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (democratList == null) throw new NullPointerException();
      id = R.id.neutral_list;
      RecyclerView neutralList = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (neutralList == null) throw new NullPointerException();
      // The arguments follow the constructor's order: republic, democrat, neutral. All three are
      // RecyclerViews, so swapping two would compile and put each list in the wrong field.
      return new CandidateSummaryBinding((LinearLayout) rootView, republicList, democratList, neutralList);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }

  /** The three lists in order, as ClickDispatcher 2 names them: first republic, second democrat, third neutral. */
  @NonNull
  public RecyclerView getFirstCandidateList() {
    return republicList;
  }

  @NonNull
  public RecyclerView getSecondCandidateList() {
    return democratList;
  }

  @NonNull
  public RecyclerView getThirdCandidateList() {
    return neutralList;
  }
}
