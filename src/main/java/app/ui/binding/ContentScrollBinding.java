/*
 * Wraps the fragment_top_news view tree in one object so a fragment can reach its header texts,
 * empty placeholder, two scroll views, list, refresh layout and tip texts without repeated
 * lookups. inflate builds the tree with no parent and looks each child up by ID in an order
 * matched to the constructor's parameters. The constructor only stores the references, and getRoot
 * returns the root that inflate cast to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.gallatra.android.novanews.R;

/**
 * Holds twelve views under a ConstraintLayout root; here refreshLayout is a child, not the root.
 * The views are those of fragment_top_news.
 */
public final class ContentScrollBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final LinearLayout emptyContainer;

  /**
   * Filled from nested_scroll_view; the other NestedScrollView, bottomScrollView, comes from
   * scroll_view.
   */
  @NonNull
  public final NestedScrollView topScrollView;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final NestedScrollView bottomScrollView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView primaryText;

  @NonNull
  public final AppCompatTextView secondaryText;

  public ContentScrollBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout frameContainer,
      @NonNull TextView headerTitle, @NonNull TextView headerSubtitle,
      @NonNull LinearLayout emptyContainer, @NonNull NestedScrollView topScrollView,
      @NonNull RecyclerView commentList, @NonNull NestedScrollView bottomScrollView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull AppCompatTextView primaryText,
      @NonNull AppCompatTextView secondaryText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.frameContainer = frameContainer;
    this.headerTitle = headerTitle;
    this.headerSubtitle = headerSubtitle;
    this.emptyContainer = emptyContainer;
    this.topScrollView = topScrollView;
    this.commentList = commentList;
    this.bottomScrollView = bottomScrollView;
    this.refreshLayout = refreshLayout;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentScrollBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container, and nothing is attached
    // here.
    View root = inflater.inflate(R.layout.fragment_top_news, null, false);
    // Arguments bind by position: the eighth lookup, rv_list, fills commentList and the tenth,
    // swipe_refresh, fills refreshLayout. Reordering the list would put views in the wrong fields,
    // or fail on a cast at runtime because each generic findViewById result is cast to its
    // parameter's type. Unlike the labelled-block factories in this package, these lookups are not
    // checked before the constructor runs. The root cast also throws ClassCastException if the
    // layout's top element is not a ConstraintLayout.
    return new ContentScrollBinding((ConstraintLayout) root, root.findViewById(R.id.content_layout),
        root.findViewById(R.id.container), root.findViewById(R.id.tv_title),
        root.findViewById(R.id.tv_desc), root.findViewById(R.id.ll_empty),
        root.findViewById(R.id.nested_scroll_view), root.findViewById(R.id.rv_list),
        root.findViewById(R.id.scroll_view), root.findViewById(R.id.swipe_refresh),
        root.findViewById(R.id.tv_content), root.findViewById(R.id.tv_tip));
  }
}
