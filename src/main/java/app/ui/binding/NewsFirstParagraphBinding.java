/*
 * Holds the views of the news detail's first-paragraph row: nineteen child views plus the
 * ConstraintLayout root, each set once by the constructor. Nothing in the class finds views, so
 * whoever calls the constructor must supply every one already looked up. The two getters return
 * existing fields under the names the holder uses, so each getter and its field always refer to
 * the same view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.gallatra.android.novanews.widget.SafeShapeImageView;
import com.gallatra.android.novanews.widget.news.detail.NewsCommonFirstParagraphView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/** Binding for item_news_first_paragraph_content: the news detail's first paragraph, its image, media and full-text rows. */
public final class NewsFirstParagraphBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout actionMore;
  @NonNull public final View adLine;
  @NonNull public final AppCompatImageView expandIcon;
  @NonNull public final TextView expandName;
  @NonNull public final FrameLayout flyMediaContainer;
  @NonNull public final NewsCommonFirstParagraphView header;
  @NonNull public final TextView imageSource;
  @NonNull public final ConstraintLayout layoutImage;
  @NonNull public final View line;
  @NonNull public final LinearLayout llSeeFull;
  @NonNull public final CircularProgressIndicator loading;
  @NonNull public final LottieAnimationView lottieView;
  @NonNull public final TextView newsContent;
  @NonNull public final SafeShapeImageView newsImage;
  @NonNull public final MaterialCardView playYoutubeVideo;
  @NonNull public final View space;
  @NonNull public final TextView tvSeeFull;
  @NonNull public final View viewCover;
  @NonNull public final FrameLayout voiceViewContainer;

  /**
   * Stores each argument by reference in the matching field, with no copy and no null check. A
   * null passed here surfaces only later, when some caller uses that field.
   */
  public NewsFirstParagraphBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionMore,
      @NonNull View adLine,
      @NonNull AppCompatImageView expandIcon,
      @NonNull TextView expandName,
      @NonNull FrameLayout flyMediaContainer,
      @NonNull NewsCommonFirstParagraphView header,
      @NonNull TextView imageSource,
      @NonNull ConstraintLayout layoutImage,
      @NonNull View line,
      @NonNull LinearLayout llSeeFull,
      @NonNull CircularProgressIndicator loading,
      @NonNull LottieAnimationView lottieView,
      @NonNull TextView newsContent,
      @NonNull SafeShapeImageView newsImage,
      @NonNull MaterialCardView playYoutubeVideo,
      @NonNull View space,
      @NonNull TextView tvSeeFull,
      @NonNull View viewCover,
      @NonNull FrameLayout voiceViewContainer) {
    this.rootView = rootView;
    this.actionMore = actionMore;
    this.adLine = adLine;
    this.expandIcon = expandIcon;
    this.expandName = expandName;
    this.flyMediaContainer = flyMediaContainer;
    this.header = header;
    this.imageSource = imageSource;
    this.layoutImage = layoutImage;
    this.line = line;
    this.llSeeFull = llSeeFull;
    this.loading = loading;
    this.lottieView = lottieView;
    this.newsContent = newsContent;
    this.newsImage = newsImage;
    this.playYoutubeVideo = playYoutubeVideo;
    this.space = space;
    this.tvSeeFull = tvSeeFull;
    this.viewCover = viewCover;
    this.voiceViewContainer = voiceViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** The "load the full text" row's label, as the holder names it. */
  @NonNull
  public TextView getActionMoreText() {
    // Returns the same object as expandName, so text set through either reference lands on one
    // view.
    return expandName;
  }

  /** The header's source and follow row, as the holder names it. */
  @NonNull
  public NewsCommonFirstParagraphView getSourceFollowView() {
    // Same object as header; the two names can be used interchangeably.
    return header;
  }
}
