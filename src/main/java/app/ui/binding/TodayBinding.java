/*
 * Binds fragment_today_news: a RecyclerView of news and its SwipeRefreshLayout under a
 * ConstraintLayout root. The inflate overloads reach the three-argument form, which inflates,
 * attaches when asked and calls bind. bind checks each required view in order and throws, naming
 * the id being looked up, when one is absent. getRecyclerView and getNewsList both return the same
 * list.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for fragment_today_news: the ConstraintLayout root and the views that its callers read. */
public final class TodayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public TodayBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.list = list;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** The news list, under the names the handlers read it by. */
  @NonNull
  public RecyclerView getRecyclerView() {
    return list;
  }

  @NonNull
  public RecyclerView getNewsList() {
    return list;
  }

  @NonNull
  public static TodayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static TodayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view as the fragment root even when a parent is given. The
    // inflater still applies that parent's layout params.
    View root = inflater.inflate(R.layout.fragment_today_news, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated fragment_today_news; a missing view fails here, naming its id. */
  @NonNull
  public static TodayBinding bind(@NonNull View rootView) {
    // Each lookup sets id first. For example, a missing swipe_refresh yields "Missing required
    // view with ID: " followed by swipe_refresh's resource name.
    int id = 0;
    try {
      // empty_content is required but kept in no field. bind only checks that it exists, so a
      // layout without it fails here before list is looked up.
      id = R.id.empty_content;
      if (ViewFinder.findChildViewById(id, rootView) == null) throw new NullPointerException();
      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (list == null) throw new NullPointerException();
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewFinder.findChildViewById(id, rootView);
      if (swipeRefresh == null) throw new NullPointerException();
      return new TodayBinding((ConstraintLayout) rootView, list, swipeRefresh);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
