package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Holds eleven views under a ConstraintLayout root: two cards, two images, three texts, an arrow
 * and containers. There is no inflate method, so the caller finds each view and passes it in.
 */
public final class NewsCardBinding3 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView firstCard;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final MaterialCardView secondCard;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ShapeableImageView imageLeft;

  @NonNull
  public final ShapeableImageView imageRight;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  /**
   * Several parameters share a type: two cards, two images, three TextViews. Swapped arguments
   * still compile, so callers must keep each one matched to its layout id.
   */
  public NewsCardBinding3(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView firstCard, @NonNull FrameLayout frameContainer,
      @NonNull MaterialCardView secondCard, @NonNull AppCompatImageView arrowIcon,
      @NonNull ConstraintLayout contentLayout, @NonNull ShapeableImageView imageLeft,
      @NonNull ShapeableImageView imageRight, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.firstCard = firstCard;
    this.frameContainer = frameContainer;
    this.secondCard = secondCard;
    this.arrowIcon = arrowIcon;
    this.contentLayout = contentLayout;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
