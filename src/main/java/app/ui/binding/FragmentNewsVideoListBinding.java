/*
 * Gives typed access to fragment_news_video_list, under a ConstraintLayout root: a
 * SwipeRefreshLayout, a NestedScrollView, a content LinearLayout and the news RecyclerView. The
 * inflate overloads end in bind, which requires all four and throws one NullPointerException
 * naming the first missing id. getRecyclerView and getRefreshLayout hand out newsList and
 * swipeRefresh under second names, with no further lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for fragment_news_video_list: the ConstraintLayout root and the views that its callers read. */
public final class FragmentNewsVideoListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RecyclerView newsList;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public FragmentNewsVideoListBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout content, @NonNull RecyclerView newsList, @NonNull NestedScrollView scroll, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.content = content;
    this.newsList = newsList;
    this.scroll = scroll;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsVideoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static FragmentNewsVideoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root layout params from it. The addView below
    // attaches only when asked, so bind always wraps the inflated root.
    View root = inflater.inflate(R.layout.fragment_news_video_list, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated fragment_news_video_list; a missing view fails here, naming its id. */
  @NonNull
  public static FragmentNewsVideoListBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. Views are tried in the order content, news_list, scroll,
    // swipe_refresh, and the first absent one ends binding.
    int id = 0;
    try {
      id = R.id.content;
      LinearLayout content = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (content == null) throw new NullPointerException();
      id = R.id.news_list;
      RecyclerView newsList = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (newsList == null) throw new NullPointerException();
      id = R.id.scroll;
      // The casts fix each view's class. A layout that swaps NestedScrollView for ScrollView, for
      // example, throws ClassCastException instead of the missing-view message.
      NestedScrollView scroll = (NestedScrollView) ViewFinder.findChildViewById(id, rootView);
      if (scroll == null) throw new NullPointerException();
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewFinder.findChildViewById(id, rootView);
      if (swipeRefresh == null) throw new NullPointerException();
      return new FragmentNewsVideoListBinding((ConstraintLayout) rootView, content, newsList, scroll, swipeRefresh);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }

  /** The video list under the name PushNoticeVideoFragment reads. */
  @NonNull
  public RecyclerView getRecyclerView() {
    // Returns the same object as newsList, found once in bind.
    return newsList;
  }

  /** The pull-to-refresh layout under the name PushNoticeVideoFragment reads. */
  @NonNull
  public SwipeRefreshLayout getRefreshLayout() {
    // Returns the same object as swipeRefresh, so refresh state and listeners set through either
    // name apply to the one layout.
    return swipeRefresh;
  }
}
