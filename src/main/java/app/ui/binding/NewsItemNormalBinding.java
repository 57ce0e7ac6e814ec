/*
 * Inflates item_news_stylel_normal and binds a news row: title, publish time, source name and
 * avatar, two images and their FrameLayout container, and video, check and rank icons. inflate
 * requires twelve children, including two Barrier views it checks but does not keep, and throws
 * with the first missing one's resource name. The constructor stores three views a second time
 * under alias fields, and two accessors return the cover and avatar as plain Views. The
 * three-argument inflate wraps the two-argument one and can add the row to its parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gallatra.android.novanews.widget.AvatarView;
import com.google.android.material.imageview.ShapeableImageView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.util.ViewFinder;

public final class NewsItemNormalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView videoIcon;

  @NonNull
  public final AppCompatImageView checkIcon;

  @NonNull
  public final ShapeableImageView newsImage;

  @NonNull
  public final ShapeableImageView newsImageTop;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final TextView publishTime;

  @NonNull
  public final AvatarView sourceAvatar;

  @NonNull
  public final TextView sourceName;

  @NonNull
  public final AppCompatImageView topNumber;

  /** The picture's container and the root again, under the names its holder reads. */
  @NonNull
  public final FrameLayout newsImageView;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Set from the same argument as topNumber, so topNum == topNumber on every instance, just as
   * newsImageView == imageContainer and rootLayout == rootView.
   */
  @NonNull
  public final AppCompatImageView topNum;

  public NewsItemNormalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView videoIcon, @NonNull AppCompatImageView checkIcon,
      @NonNull ShapeableImageView newsImage, @NonNull ShapeableImageView newsImageTop,
      @NonNull FrameLayout imageContainer, @NonNull TextView newsTitle,
      @NonNull TextView publishTime, @NonNull AvatarView sourceAvatar,
      @NonNull TextView sourceName, @NonNull AppCompatImageView topNumber) {
    this.rootView = rootView;
    this.videoIcon = videoIcon;
    this.checkIcon = checkIcon;
    this.newsImage = newsImage;
    this.newsImageTop = newsImageTop;
    this.imageContainer = imageContainer;
    this.newsTitle = newsTitle;
    this.publishTime = publishTime;
    this.sourceAvatar = sourceAvatar;
    this.sourceName = sourceName;
    this.topNumber = topNumber;
    this.newsImageView = imageContainer;
    this.rootLayout = rootView;
    this.topNum = topNumber;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsItemNormalBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
    // attachToRoot is false here even when the three-argument overload is used; that overload adds
    // the root afterwards.
    View rootView = inflater.inflate(LayoutIds.item_news_stylel_normal, parent, false);
    int id;
    missingId: {
      // The two Barrier lookups only require that the layout contains them; neither is passed to
      // the constructor.
      id = ResourceIds.barrier;
      Barrier barrier = (Barrier) ViewFinder.findChildViewById(id, rootView);
      if (barrier == null) {
        break missingId;
      }

      id = ResourceIds.img_video;
      AppCompatImageView videoIcon = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (videoIcon == null) {
        break missingId;
      }

      id = ResourceIds.iv_check;
      AppCompatImageView checkIcon = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (checkIcon == null) {
        break missingId;
      }

      id = ResourceIds.news_image;
      ShapeableImageView newsImage = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (newsImage == null) {
        break missingId;
      }

      id = ResourceIds.news_image_top;
      ShapeableImageView newsImageTop = (ShapeableImageView) ViewFinder.findChildViewById(id, rootView);
      if (newsImageTop == null) {
        break missingId;
      }

      // news_image_view is the FrameLayout that becomes both imageContainer and newsImageView.
      id = ResourceIds.news_image_view;
      FrameLayout imageContainer = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (imageContainer == null) {
        break missingId;
      }

      id = ResourceIds.news_title;
      TextView newsTitle = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (newsTitle == null) {
        break missingId;
      }

      id = ResourceIds.publish_time;
      TextView publishTime = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (publishTime == null) {
        break missingId;
      }

      id = ResourceIds.right_barrier;
      Barrier rightBarrier = (Barrier) ViewFinder.findChildViewById(id, rootView);
      if (rightBarrier == null) {
        break missingId;
      }

      // source_icon must be an AvatarView, or the cast throws ClassCastException.
      id = ResourceIds.source_icon;
      AvatarView sourceAvatar = (AvatarView) ViewFinder.findChildViewById(id, rootView);
      if (sourceAvatar == null) {
        break missingId;
      }

      id = ResourceIds.source_name;
      TextView sourceName = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (sourceName == null) {
        break missingId;
      }

      // Last of twelve checks; the three alias fields need no lookups of their own because the
      // constructor copies references already found.
      id = ResourceIds.top_num;
      AppCompatImageView topNumber = (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (topNumber == null) {
        break missingId;
      }

      // Eleven views go in and the two barriers are dropped; the root is cast, so a layout whose
      // root is not a ConstraintLayout throws ClassCastException.
      return new NewsItemNormalBinding((ConstraintLayout) rootView, videoIcon, checkIcon, newsImage,
          newsImageTop, imageContainer, newsTitle, publishTime, sourceAvatar, sourceName, topNumber);
    }
    // For example, if right_barrier is absent, the first eight lookups pass, id is
    // ResourceIds.right_barrier, and the exception names that barrier even though no field would
    // have held it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** With attachToParent the row is added to parent (NewsDetailAdapter's three-argument call). */
  @NonNull
  public static NewsItemNormalBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Delegates so the missing-view checks run first; if they throw, nothing is ever added to
    // parent.
    NewsItemNormalBinding binding = inflate(inflater, parent);
    // Adding needs both the flag and a non-null parent; with a null parent the flag is ignored and
    // the row stays detached.
    if (attachToParent && parent != null) parent.addView(binding.getRoot());
    return binding;
  }

  /** The cover and the source's avatar as Glide's targets, which TopNewsAdapter clears on recycling. */
  @NonNull
  public View getTarget() {
    return newsImage;
  }

  @NonNull
  public View getSourceTarget() {
    // Returns the same object as the sourceAvatar field, typed as View.
    return sourceAvatar;
  }
}
