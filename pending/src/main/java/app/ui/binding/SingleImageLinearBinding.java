package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;

import d5.a_2;

/**
 * Binding whose root is a LinearLayout. getRoot returns that same object.
 */
public final class SingleImageLinearBinding implements a_2 {

    @NonNull
    public final LinearLayout root;

    /**
     * The image view follows the root, matching the order of the constructor's parameters.
     */
    public SingleImageLinearBinding(
            @NonNull LinearLayout root,
            @NonNull ShapeableImageView imageView
    ) {
        this.root = root;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
