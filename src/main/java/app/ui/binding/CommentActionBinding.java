/*
 * Holds the views of layout_comment_view: the comment text, three action rows, and the like icon
 * and count, under a ConstraintLayout root. It has no inflate or bind, so whoever builds it must
 * find the views and pass them to the constructor, which checks none of them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.gallatra.android.novanews.widget.ExpandableTextView;

/** Binding for layout_comment_view: CommentView's comment text, like, comment and menu actions. */
public final class CommentActionBinding implements ViewBinding {
  /**
   * Private, unlike the other fields; callers reach it only through getRoot, which hands it out
   * typed as View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionComment;

  @NonNull
  public final LinearLayout actionLike;

  @NonNull
  public final LinearLayout actionMenu;

  @NonNull
  public final ExpandableTextView comment;

  @NonNull
  public final AppCompatImageView iconLike;

  @NonNull
  public final TextView likeNum;

  public CommentActionBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout actionComment,
      @NonNull LinearLayout actionLike, @NonNull LinearLayout actionMenu, @NonNull ExpandableTextView comment,
      @NonNull AppCompatImageView iconLike, @NonNull TextView likeNum) {
    this.rootView = rootView;
    this.actionComment = actionComment;
    this.actionLike = actionLike;
    this.actionMenu = actionMenu;
    this.comment = comment;
    this.iconLike = iconLike;
    this.likeNum = likeNum;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
