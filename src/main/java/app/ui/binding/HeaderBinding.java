/*
 * Ties layout_news_header's LinearLayout root to the four child views its callers read: the date,
 * the search switcher, the countdown text and the red dot. Each inflate overload leads to the
 * three-argument one, which inflates the layout and passes the root to bind. bind looks up the
 * children in turn and builds the binding only once all four are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;
import com.gallatra.android.novanews.widget.SearchTextSwitcher;

/** Binding for layout_news_header: the LinearLayout root and the views that its callers read. */
public final class HeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final SearchTextSwitcher searchSwitcher;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final View vRedDot;

  public HeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView dateText, @NonNull SearchTextSwitcher searchSwitcher, @NonNull TextView countdownText, @NonNull View vRedDot) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.searchSwitcher = searchSwitcher;
    this.countdownText = countdownText;
    this.vRedDot = vRedDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards lets the parent supply layout params while
    // the flag alone decides attachment; with a null parent the flag is ignored.
    View root = inflater.inflate(R.layout.layout_news_header, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated layout_news_header; a missing view fails here, naming its id. */
  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so the catch can name the view that was missing. For
    // example, if search_switcher is absent, date_text has already passed, id is
    // R.id.search_switcher, and the message ends with that resource name.
    int id = 0;
    try {
      id = R.id.date_text;
      TextView dateText = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (dateText == null) throw new NullPointerException();
      id = R.id.search_switcher;
      SearchTextSwitcher searchSwitcher = (SearchTextSwitcher) ViewFinder.findChildViewById(id, rootView);
      if (searchSwitcher == null) throw new NullPointerException();
      id = R.id.countdown_text;
      TextView countdownText = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (countdownText == null) throw new NullPointerException();
      id = R.id.v_red_dot;
      View vRedDot = (View) ViewFinder.findChildViewById(id, rootView);
      if (vRedDot == null) throw new NullPointerException();
      // This is reached only when all four views were found. A root of another type throws
      // ClassCastException, which the catch does not handle.
      return new HeaderBinding((LinearLayout) rootView, dateText, searchSwitcher, countdownText, vRedDot);
    } catch (NullPointerException e) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
