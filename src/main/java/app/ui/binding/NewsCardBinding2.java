/*
 * Holds the views of a news card. These are a ConstraintLayout root containing a cover
 * AppCompatImageView, three ShapeableImageViews, an inner ConstraintLayout, three TextViews and an
 * AppCompatTextView tag. Only the constructor builds it: it stores the nine child views by
 * position and performs no lookup, so the caller must supply views from one inflated card.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class NewsCardBinding2 implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView coverImage;

    @NonNull
    public final ShapeableImageView firstImage;

    @NonNull
    public final ShapeableImageView secondImage;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView sourceText;

    @NonNull
    public final ShapeableImageView thumbnailImage;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final AppCompatTextView tagText;


    /**
     * firstImage, secondImage and thumbnailImage share a type, as do titleText, sourceText and
     * timeText. The compiler therefore cannot catch swapped arguments, so keep the call order in
     * step with the parameter names.
     */
    public NewsCardBinding2(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageView coverImage,
            @NonNull ShapeableImageView firstImage,
            @NonNull ShapeableImageView secondImage,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextView titleText,
            @NonNull TextView sourceText,
            @NonNull ShapeableImageView thumbnailImage,
            @NonNull TextView timeText,
            @NonNull AppCompatTextView tagText
    ) {
        this.root = root;
        this.coverImage = coverImage;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.sourceText = sourceText;
        this.thumbnailImage = thumbnailImage;
        this.timeText = timeText;
        this.tagText = tagText;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return root;
    }
}
