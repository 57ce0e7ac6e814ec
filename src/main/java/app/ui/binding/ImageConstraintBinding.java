/*
 * Pairs a ConstraintLayout root with one AppCompatImageView, both supplied to the constructor.
 * There is no inflate or bind here, so the views must come from a layout the caller has already
 * inflated.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageConstraintBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView imageView;

    public ImageConstraintBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageView imageView
    ) {
        this.root = root;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
