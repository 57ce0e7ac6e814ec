/*
 * Binds activity_main, a LinearLayout that holds the screen's content container and its bottom tab
 * bar. Each inflate overload ends in the three-argument one, which inflates the layout and hands
 * the root to bind. bind finds both views and builds the binding, or throws naming the first id it
 * could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/** Binding for activity_main: the LinearLayout root and the views that its callers read. */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout navHostContainer;

  @NonNull
  public final BottomNavigationView navView;

  /** The tab bar under the name that PushVideoRunnable and VideoSelectRunnable read. */
  @NonNull
  public final BottomNavigationView bottomNavigation;

  public ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout navHostContainer, @NonNull BottomNavigationView navView) {
    this.rootView = rootView;
    this.navHostContainer = navHostContainer;
    this.navView = navView;
    // bottomNavigation and navView hold the same BottomNavigationView, so a listener or selection
    // set through one shows through the other.
    this.bottomNavigation = navView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params and the view is not attached here; it is
    // added by hand only when attachToParent is true and a parent exists, so attachToParent with a
    // null parent gives an unattached root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated activity_main; a missing view fails here, naming its id. */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so a null lookup reaches the catch with that id; a
    // layout with nav_host_container but no nav_view fails naming nav_view.
    int id = 0;
    try {
      id = R.id.nav_host_container;
      FrameLayout navHostContainer = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (navHostContainer == null) throw new NullPointerException();
      id = R.id.nav_view;
      BottomNavigationView navView = (BottomNavigationView) ViewFinder.findChildViewById(id, rootView);
      if (navView == null) throw new NullPointerException();
      return new ActivityMainBinding((LinearLayout) rootView, navHostContainer, navView);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
