/*
 * Holds a news card's root and its cover, description and title views exactly as they are passed
 * to the constructor. Nothing here inflates or looks up views, so whoever builds the binding
 * supplies every view.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.google.android.material.imageview.ShapeableImageView;

/** Binding for fragment_charge_news (the special news card); ChargeNewsFragment finds the views itself. */
public final class NewsBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ShapeableImageView ivCover;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  public NewsBinding(@NonNull CardView rootView, @NonNull ShapeableImageView ivCover, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the card under its own type, so callers get a CardView from getRoot without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
