/*
 * Inflates the search media row and wraps its LinearLayout root together with an icon image and
 * two TextViews. Children are fetched with findViewById on the inflated row and passed straight to
 * the constructor. Ids come from the R class, not from the LayoutIds and ResourceIds constants.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.gallatra.android.novanews.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class LinearCardBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ShapeableImageView avatarImage;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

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

    /** Inflates item_search_media, the search page's media row (ItemSearchMediaBinding): follow button first, name second. */
    @NonNull
    public static LinearCardBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The cast requires the view returned by LayoutInflater.inflate to be a LinearLayout. With
        // attachToParent false, that returned view is the row's own root.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.item_search_media, parent, attachToParent);
        // Argument order maps iv_media_icon to avatarImage, tv_follow to firstText and tv_media to
        // secondText. findViewById searches the root and its descendants.
        return new LinearCardBinding(root, root.findViewById(R.id.iv_media_icon), root.findViewById(R.id.tv_follow), root.findViewById(R.id.tv_media));
    }
}
