package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding for a LinearLayout row with an avatar image and two text views.
 */
public final class LinearCardBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ShapeableImageView avatarImage;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    /**
     * firstText and secondText share a type, so their order in the call alone decides which field
     * each lands in.
     */
    public LinearCardBinding(
            @NonNull LinearLayout root,
            @NonNull ShapeableImageView avatarImage,
            @NonNull TextView firstText,
            @NonNull TextView secondText
    ) {
        this.root = root;
        this.avatarImage = avatarImage;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
