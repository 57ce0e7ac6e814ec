/*
 * Holds the top three entries of a ranking list. Each field carries a suffix 1 to 3 for its entry:
 * avatar, award, layout, name, location and count. There is no inflate or bind. The caller finds
 * the views and passes all nineteen to the constructor, which stores them unchanged.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.gallatra.android.novanews.widget.AvatarView;

/** Binding for item_task_ranking_list_top: the first three ranks, one column each. */
public final class TopItemBinding implements ViewBinding {
  /**
   * rootView is private, so callers reach the root only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull public final AvatarView av1;
  @NonNull public final AvatarView av2;
  @NonNull public final AvatarView av3;
  /**
   * layoutAmazon1 to layoutAmazon3 are AwardBinding objects, not views, so each entry's award
   * views are reached through its own binding.
   */
  @NonNull public final AwardBinding layoutAmazon1;
  @NonNull public final AwardBinding layoutAmazon2;
  @NonNull public final AwardBinding layoutAmazon3;
  @NonNull public final LinearLayout ll1;
  @NonNull public final LinearLayout ll2;
  @NonNull public final LinearLayout ll3;
  @NonNull public final AppCompatTextView tvCount1;
  @NonNull public final AppCompatTextView tvCount2;
  @NonNull public final AppCompatTextView tvCount3;
  @NonNull public final AppCompatTextView tvLocation1;
  @NonNull public final AppCompatTextView tvLocation2;
  @NonNull public final AppCompatTextView tvLocation3;
  @NonNull public final AppCompatTextView tvName1;
  @NonNull public final AppCompatTextView tvName2;
  @NonNull public final AppCompatTextView tvName3;

  /**
   * Parameters follow the field names alphabetically, not by entry. Positional arguments must go
   * av, layoutAmazon, ll, tvCount, tvLocation, tvName, each 1 then 2 then 3, after the root.
   */
  public TopItemBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView av1, @NonNull AvatarView av2,
      @NonNull AvatarView av3, @NonNull AwardBinding layoutAmazon1, @NonNull AwardBinding layoutAmazon2,
      @NonNull AwardBinding layoutAmazon3, @NonNull LinearLayout ll1, @NonNull LinearLayout ll2,
      @NonNull LinearLayout ll3, @NonNull AppCompatTextView tvCount1, @NonNull AppCompatTextView tvCount2,
      @NonNull AppCompatTextView tvCount3, @NonNull AppCompatTextView tvLocation1,
      @NonNull AppCompatTextView tvLocation2, @NonNull AppCompatTextView tvLocation3,
      @NonNull AppCompatTextView tvName1, @NonNull AppCompatTextView tvName2, @NonNull AppCompatTextView tvName3) {
    this.rootView = rootView;
    this.av1 = av1;
    this.av2 = av2;
    this.av3 = av3;
    this.layoutAmazon1 = layoutAmazon1;
    this.layoutAmazon2 = layoutAmazon2;
    this.layoutAmazon3 = layoutAmazon3;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.tvCount1 = tvCount1;
    this.tvCount2 = tvCount2;
    this.tvCount3 = tvCount3;
    this.tvLocation1 = tvLocation1;
    this.tvLocation2 = tvLocation2;
    this.tvLocation3 = tvLocation3;
    this.tvName1 = tvName1;
    this.tvName2 = tvName2;
    this.tvName3 = tvName3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The return type is narrowed to ConstraintLayout, a covariant override that ViewBinding's
    // View return allows.
    return rootView;
  }
}
