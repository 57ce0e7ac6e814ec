/*
 * Stores four caller-supplied views of a tip popup and returns the LinearLayout root from getRoot;
 * with no inflate factory, the constructor's arguments decide every field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding for layout_city_no_find_tip_pop: the LinearLayout root, the close icon, the content
 * layout and the tip text.
 */
public final class LinearItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView actionClose;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final AppCompatTextView tvTip;

  /**
   * Parameter names differ from field names: imageView becomes actionClose, layout becomes
   * clContent and textView becomes tvTip, matched by position.
   */
  public LinearItemBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView imageView,
      @NonNull ConstraintLayout layout, @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.actionClose = imageView;
    this.clContent = layout;
    this.tvTip = textView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
