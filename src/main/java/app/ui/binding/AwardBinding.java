/*
 * Wraps an award card that is already inflated: a LinearLayout holding an image and a text view.
 * There is no inflate and the constructor is private, so bind is the only way to build one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import app.util.ViewFinder;
import com.gallatra.android.novanews.R;

/** Binding for layout_item_task_ranking_list_amazon_card: a rank's award icon and text. */
public final class AwardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivAward;

  @NonNull
  public final AppCompatTextView tvAward;

  private AwardBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivAward,
      @NonNull AppCompatTextView tvAward) {
    this.rootView = rootView;
    this.ivAward = ivAward;
    this.tvAward = tvAward;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Binds an included award card; a missing view fails here, naming its id. */
  @NonNull
  public static AwardBinding bind(@NonNull View rootView) {
    // There is no try/catch here. The nested null checks leave id at the last lookup tried, so the
    // throw below names it. If iv_gift is found but tv_gift is not, id is tv_gift when the message
    // is built.
    int id = R.id.iv_gift;
    AppCompatImageView ivAward = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
    if (ivAward != null) {
      id = R.id.tv_gift;
      AppCompatTextView tvAward = (AppCompatTextView) ViewFinder.findChildViewById(id, rootView);
      if (tvAward != null) {
        return new AwardBinding((LinearLayout) rootView, ivAward, tvAward);
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
