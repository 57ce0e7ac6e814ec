/*
 * Inflates layout_recommend_news_pop without a parent and binds ten of its children to fields,
 * several of whose names do not follow their resource IDs, so the source ID is noted at each
 * lookup. inflate walks the ten lookups in a fixed order inside a labelled block, leaving the
 * current ID in id. The first null result breaks out, and that ID's resource name goes into a
 * NullPointerException. Only when all ten are found does it cast the root to ConstraintLayout and
 * build the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.util.ViewFinder;

/**
 * Holds eleven views of layout_recommend_news_pop under a ConstraintLayout root: two cards, two
 * images, three texts, an arrow and containers.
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

  @NonNull
  public static NewsCardBinding3 inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToRoot false, the root gets no layout params from a container and
    // stays detached after inflate.
    View rootView = inflater.inflate(LayoutIds.layout_recommend_news_pop, null, false);
    int id;
    missingId: {
      // firstCard is the MaterialCardView with ID action_close; if a view with this ID is found
      // but is of another class, the cast throws ClassCastException instead of the missing-view
      // error.
      id = ResourceIds.action_close;
      MaterialCardView firstCard = (MaterialCardView) ViewFinder.findChildViewById(id, rootView);
      if (firstCard == null) {
        break missingId;
      }

      // frameContainer comes from action_close_big, a FrameLayout.
      id = ResourceIds.action_close_big;
      FrameLayout frameContainer = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (frameContainer == null) {
        break missingId;
      }

      // secondCard comes from the ID card.
      id = ResourceIds.card;
      MaterialCardView secondCard = (MaterialCardView) ViewFinder.findChildViewById(id, rootView);
      if (secondCard == null) {
        break missingId;
      }

      // arrowIcon comes from img_video_flg.
      id = ResourceIds.img_video_flg;
      AppCompatImageView arrowIcon = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (arrowIcon == null) {
        break missingId;
      }

      // contentLayout comes from news_content, which must be a ConstraintLayout in this layout,
      // while HomeVideoBinding reads the same ID as a LinearLayout in its own layout.
      id = ResourceIds.news_content;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(id, rootView);
      if (contentLayout == null) {
        break missingId;
      }

      // imageLeft is news_image, and imageRight, next, is news_image_top.
      id = ResourceIds.news_image;
      ShapeableImageView imageLeft = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (imageLeft == null) {
        break missingId;
      }

      id = ResourceIds.news_image_top;
      ShapeableImageView imageRight = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (imageRight == null) {
        break missingId;
      }

      id = ResourceIds.news_title;
      TextView titleText = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (titleText == null) {
        break missingId;
      }

      // subtitleText comes from tv_media_name, and timeText, next, from tv_time.
      id = ResourceIds.tv_media_name;
      TextView subtitleText = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.tv_time;
      TextView timeText = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (timeText == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, not the lookup names. Swapping two arguments of
      // the same type, such as imageLeft and imageRight or titleText and subtitleText, would still
      // compile but bind the wrong views.
      return new NewsCardBinding3((ConstraintLayout) rootView, firstCard, frameContainer,
          secondCard, arrowIcon, contentLayout, imageLeft, imageRight, titleText, subtitleText,
          timeText);
    }
    // Reached only by a break; for example, a missing card view leaves id = ResourceIds.card, and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
