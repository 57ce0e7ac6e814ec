/*
 * Holds the views of one ranking row. The caller passes in views it has already found, since the
 * class has no inflate or bind of its own. The award area arrives as a nested AwardBinding rather
 * than as a single view.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import com.gallatra.android.novanews.widget.AvatarView;

/** Binding for item_task_ranking_list_nor: one rank below the first three. */
public final class NormalItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull public final AvatarView av;
  /**
   * Nested binding, so its views are reached through layoutAmazon's own fields rather than
   * directly on this row.
   */
  @NonNull public final AwardBinding layoutAmazon;
  @NonNull public final AppCompatTextView tvCount;
  @NonNull public final AppCompatTextView tvLocation;
  @NonNull public final AppCompatTextView tvName;
  @NonNull public final AppCompatTextView tvRank;

  public NormalItemBinding(@NonNull LinearLayout rootView, @NonNull AvatarView av, @NonNull AwardBinding layoutAmazon,
      @NonNull AppCompatTextView tvCount, @NonNull AppCompatTextView tvLocation, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvRank) {
    this.rootView = rootView;
    this.av = av;
    this.layoutAmazon = layoutAmazon;
    this.tvCount = tvCount;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
    this.tvRank = tvRank;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
