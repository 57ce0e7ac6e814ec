/*
 * Pairs a LinearLayout root with one ShapeableImageView, both given to the constructor, which
 * stores them without lookup; getRoot returns the LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class SingleImageLinearBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ShapeableImageView imageView;

    public SingleImageLinearBinding(
            @NonNull LinearLayout root,
            @NonNull ShapeableImageView imageView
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
