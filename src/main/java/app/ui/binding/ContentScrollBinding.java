package app.ui.binding;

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

/**
 * Holds twelve views under a ConstraintLayout root; here refreshLayout is a child, not the root.
 * Only a constructor exists, so the caller must find every view first.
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
}
