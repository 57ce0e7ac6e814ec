package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.gallatra.android.novanews.widget.HRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

/** Binding for fragment_topic_news (a topic's page: its tags over its news); TopicFragment finds the views itself. */
public final class TopicBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final HRecyclerView listTag;

  @NonNull
  public final RecyclerView rvTopicNews;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public TopicBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull HRecyclerView listTag, @NonNull RecyclerView rvTopicNews, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.listTag = listTag;
    this.rvTopicNews = rvTopicNews;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /** The page's frame, over which the empty view is laid (the tasks posted to the page run on it). */
  @NonNull
  public CoordinatorLayout getEmptyView() {
    return rootView;
  }
}
