/*
 * Binds item_detail_relate_news: a LinearLayout root holding a view named line, a RecyclerView and
 * a title TextView. The inflate overloads lead to the three-argument form, which inflates without
 * attaching, adds the root to the parent when asked, and calls bind. bind requires line,
 * relate_news and title, in that order, before constructing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for item_detail_relate_news: the LinearLayout root and the views that its callers read. */
public final class RelatedNewsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView relateNews;

  @NonNull
  public final TextView title;

  public RelatedNewsBinding(@NonNull LinearLayout rootView, @NonNull View line, @NonNull RecyclerView relateNews, @NonNull TextView title) {
    this.rootView = rootView;
    this.line = line;
    this.relateNews = relateNews;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelatedNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelatedNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static RelatedNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the item root itself, which
    // bind needs for its LinearLayout cast.
    View root = inflater.inflate(R.layout.item_detail_relate_news, parent, false);
    // Skipped when parent is null, so attachToParent alone does not attach the view.
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_detail_relate_news; a missing view fails here, naming its id. */
  @NonNull
  public static RelatedNewsBinding bind(@NonNull View rootView) {
    int id = 0;
    try {
      id = R.id.line;
      // line is only required to exist: its cast to View accepts any view class, unlike the
      // RecyclerView and TextView casts below, which throw ClassCastException on a mismatch.
      View line = (View) ViewFinder.findChildViewById(id, rootView);
      if (line == null) throw new NullPointerException();
      id = R.id.relate_news;
      RecyclerView relateNews = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (relateNews == null) throw new NullPointerException();
      id = R.id.title;
      TextView title = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (title == null) throw new NullPointerException();
      return new RelatedNewsBinding((LinearLayout) rootView, line, relateNews, title);
    } catch (NullPointerException e) {
      // Reports the id of the first missing view; for example, relate_news when line is present
      // but the list is not.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
