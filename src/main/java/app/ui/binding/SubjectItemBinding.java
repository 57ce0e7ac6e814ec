/*
 * Binds item_post_subject, a subject row with its name and a close mark. There is only the
 * three-argument inflate, and no separate bind step. It inflates, attaches when asked, finds both
 * views and builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for item_post_subject: a subject a post is filed under, its name and its remove mark. */
public final class SubjectItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvSubjectName;

  @NonNull
  public final AppCompatImageView ivClose;

  public SubjectItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSubjectName, @NonNull AppCompatImageView ivClose) {
    this.rootView = rootView;
    this.tvSubjectName = tvSubjectName;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubjectItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view as the item's root; the parent, if any, supplies layout
    // params.
    View root = inflater.inflate(R.layout.item_post_subject, parent, false);
    if (attachToParent && parent != null) parent.addView(root);
    TextView tvSubjectName = (TextView) ViewFinder.findChildViewById(R.id.tv_subject_name, root);
    AppCompatImageView ivClose = (AppCompatImageView) ViewFinder.findChildViewById(R.id.iv_close, root);
    // Both views are checked in one test, so the message names the layout but not which of the two
    // views was absent.
    if (tvSubjectName == null || ivClose == null) throw new NullPointerException("Missing required view in item_post_subject");
    return new SubjectItemBinding((LinearLayout) root, tvSubjectName, ivClose);
  }
}
