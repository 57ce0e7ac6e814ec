package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding under one name for two screens that the code calls NewsBinding: the news home
 * (fragment_news: header, tabs, pages) and the daily history list (fly, list, swipe refresh). The
 * fields of the other screen stay null.
 */
public final class NewsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public final HeaderBinding header;
  public final TabLayout tabLayout;
  public final ViewPager2 viewPager;

  public final FrameLayout fly;
  public final RecyclerView list;
  public final SwipeRefreshLayout swipeRefresh;

  /** The news home. */
  public NewsBinding(@NonNull ConstraintLayout rootView, @NonNull HeaderBinding header,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.header = header;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.fly = null;
    this.list = null;
    this.swipeRefresh = null;
  }

  /** The daily history list. */
  public NewsBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout fly,
      @NonNull RecyclerView list, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.header = null;
    this.tabLayout = null;
    this.viewPager = null;
    this.fly = fly;
    this.list = list;
    this.swipeRefresh = swipeRefresh;
  }

  /** The screen's content: its root. */
  @NonNull
  public ConstraintLayout getContentView() {
    return rootView;
  }

  /** The frame over which the empty view is laid (the daily page's fly). */
  public FrameLayout getEmptyView() {
    return fly;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** Inflates the news home, fragment_news. */
  @NonNull
  public static NewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    int id = R.id.header;
    View header = ViewFinder.findChildViewById(id, root);
    if (header != null) {
      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) ViewFinder.findChildViewById(id, root);
      if (tabLayout != null) {
        id = R.id.view_pager;
        ViewPager2 viewPager = (ViewPager2) ViewFinder.findChildViewById(id, root);
        if (viewPager != null) {
          NewsBinding binding = new NewsBinding((ConstraintLayout) root, HeaderBinding.bind(header), tabLayout, viewPager);
          binding.tipLayout = new TipLayout((TextView) ViewFinder.findChildViewById(R.id.tip_button, root));
          return binding;
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
  }

  @NonNull
  public static NewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** The news home's today-in-history tip (ClickActionHandler binds its button); null on the daily list. */
  public TipLayout tipLayout;

  /** The tip at the bottom of the news home. */
  public static final class TipLayout {
    public final TextView tipButton;

    public TipLayout(TextView tipButton) {
      this.tipButton = tipButton;
    }
  }
}
