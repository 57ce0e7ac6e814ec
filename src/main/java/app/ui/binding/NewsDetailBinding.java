/*
 * Holds the views of a news detail screen: a ConstraintLayout root with two image views, two
 * RecyclerViews, two LinearLayouts, a RelativeLayout header and three AppCompatTextViews. It is
 * built only through the constructor, which stores each view by position. getListAlbum returns the
 * firstList field, so both names reach the same RecyclerView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class NewsDetailBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView firstImage;

    @NonNull
    public final AppCompatImageView secondImage;

    @NonNull
    public final RecyclerView firstList;

    @NonNull
    public final RecyclerView secondList;

    @NonNull
    public final LinearLayout firstLayout;

    @NonNull
    public final LinearLayout secondLayout;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView contentText;

    /**
     * Arguments of the same type are distinguished only by position: the two images, the two
     * lists, the two linear layouts and the three texts. Reordering a call here changes which view
     * each field refers to.
     */
    public NewsDetailBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageView firstImage,
            @NonNull AppCompatImageView secondImage,
            @NonNull RecyclerView firstList,
            @NonNull RecyclerView secondList,
            @NonNull LinearLayout firstLayout,
            @NonNull LinearLayout secondLayout,
            @NonNull RelativeLayout headerLayout,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatTextView contentText
    ) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstList = firstList;
        this.secondList = secondList;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentText = contentText;
    }

    /**
     * The album list (firstList), under its id's name, list_album, that the album toggle reads.
     */
    @NonNull
    public RecyclerView getListAlbum() {
        return firstList;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
