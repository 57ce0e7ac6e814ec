/*
 * Holds the views of an avatar card: a ConstraintLayout root with a ShapeableImageView, an
 * AvatarView and two TextViews. It can only be built through the constructor, which stores the
 * given views. getRoot returns that same root, so the card can be handled through the ViewBinding
 * interface.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gallatra.android.novanews.widget.AvatarView;
import com.google.android.material.imageview.ShapeableImageView;

public final class AvatarCardBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ShapeableImageView avatarImage;

    @NonNull
    public final AvatarView avatarView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView timeText;

    public AvatarCardBinding(
            @NonNull ConstraintLayout root,
            @NonNull ShapeableImageView avatarImage,
            @NonNull AvatarView avatarView,
            @NonNull TextView nameText,
            @NonNull TextView timeText
    ) {
        this.root = root;
        this.avatarImage = avatarImage;
        this.avatarView = avatarView;
        this.nameText = nameText;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
