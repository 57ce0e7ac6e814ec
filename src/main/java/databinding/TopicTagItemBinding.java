/*
 * Holds one topic tag row's views: the card root, the follow and icon images, the content layout,
 * the name and a line view. The caller supplies them all through the constructor; nothing here
 * looks them up.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/** Binding for item_topic_fragment_tag (one tag of a topic's page); TopicFragment's tag list finds the views itself. */
public final class TopicTagItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView ivFollow;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final View vLine;

  public TopicTagItemBinding(@NonNull MaterialCardView rootView, @NonNull AppCompatImageView ivFollow, @NonNull ShapeableImageView ivIcon, @NonNull LinearLayout llContent, @NonNull AppCompatTextView tvName, @NonNull View vLine) {
    this.rootView = rootView;
    this.ivFollow = ivFollow;
    this.ivIcon = ivIcon;
    this.llContent = llContent;
    this.tvName = tvName;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }
}
