/*
 * Holds the views of an item_news_last_paragraph_content block under a ConstraintLayout root: the
 * comment_line view, the comments container, the more row and the total-comments text. Inflation
 * goes through the three-argument inflate, which inflates unattached, adds the view to the parent
 * only when asked and one is given, then passes it to bind. bind finds each view once in field
 * order and reports the first missing id by name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for item_news_last_paragraph_content: the ConstraintLayout root and the views that its callers read. */
public final class CommentsLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the layout may use any view class for comment_line; bind's cast to
   * View always succeeds.
   */
  @NonNull
  public final View commentLine;

  @NonNull
  public final LinearLayout llComments;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final TextView tvTotalComments;

  public CommentsLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View commentLine, @NonNull LinearLayout llComments, @NonNull LinearLayout llMore, @NonNull TextView tvTotalComments) {
    this.rootView = rootView;
    this.commentLine = commentLine;
    this.llComments = llComments;
    this.llMore = llMore;
    this.tvTotalComments = tvTotalComments;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  /**
   * Passing false makes the inflater return the block's own root, which bind casts; attaching to
   * the parent is then done by hand.
   */
  @NonNull
  public static CommentsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_news_last_paragraph_content, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    return bind(root);
  }

  /** Binds an inflated item_news_last_paragraph_content; a missing view fails here, naming its id. */
  @NonNull
  public static CommentsLayoutBinding bind(@NonNull View rootView) {
    int id = 0;
    try {
      id = R.id.comment_line;
      View commentLine = (View) ViewFinder.findChildViewById(id, rootView);
      if (commentLine == null) throw new NullPointerException();
      id = R.id.ll_comments;
      LinearLayout llComments = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (llComments == null) throw new NullPointerException();
      id = R.id.ll_more;
      LinearLayout llMore = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (llMore == null) throw new NullPointerException();
      id = R.id.tv_total_comments;
      TextView tvTotalComments = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvTotalComments == null) throw new NullPointerException();
      // Reached only once all four are found; a root that is not a ConstraintLayout throws
      // ClassCastException, which the catch does not turn into the missing-view message.
      return new CommentsLayoutBinding((ConstraintLayout) rootView, commentLine, llComments, llMore, tvTotalComments);
    } catch (NullPointerException e) {
      // Any NullPointerException from the try is reported under the id being looked up at that
      // moment.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
  }
}
