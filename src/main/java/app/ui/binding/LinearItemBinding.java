package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding whose only field is the LinearLayout root. Other views are reached from that root.
 */
public final class LinearItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public LinearItemBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView imageView,
      @NonNull ConstraintLayout layout, @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
