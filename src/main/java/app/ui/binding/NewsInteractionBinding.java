/*
 * Binds an already inflated news interaction row, given its root view, to typed fields. bind looks
 * up sixteen ids in a fixed order through ViewFinder and keeps twelve of them. The other four,
 * cover_content, cover_line, layout_location and view_big, only have to exist. The first missing
 * id makes bad throw, so a caller never receives a partial binding. The stored views are public
 * fields, and seven of them are also reachable through getters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gallatra.android.novanews.widget.LikeShareView;
import com.gallatra.android.novanews.widget.interaction.InteractionHotCommentView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import app.resources.ResourceIds;
import app.util.ViewFinder;

public final class NewsInteractionBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView cityText;

    @NonNull
    public final TextView dotText;

    @NonNull
    public final InteractionHotCommentView hotCommentView;

    @NonNull
    public final AppCompatImageView locationIcon;

    @NonNull
    public final AppCompatImageView typeIcon;

    @NonNull
    public final LikeShareView likeShareView;

    @NonNull
    public final MaterialButton editorButton;

    @NonNull
    public final ShapeableImageView newsImage;

    @NonNull
    public final ShapeableImageView newsImageTop;

    @NonNull
    public final TextView newsTitleText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView relateText;

    /**
     * Five TextView parameters, two AppCompatImageViews and two ShapeableImageViews are told apart
     * only by position. The call at the end of bind passes them in this same order.
     */
    public NewsInteractionBinding(
            @NonNull ConstraintLayout root,
            @NonNull TextView cityText,
            @NonNull TextView dotText,
            @NonNull InteractionHotCommentView hotCommentView,
            @NonNull AppCompatImageView locationIcon,
            @NonNull AppCompatImageView typeIcon,
            @NonNull LikeShareView likeShareView,
            @NonNull MaterialButton editorButton,
            @NonNull ShapeableImageView newsImage,
            @NonNull ShapeableImageView newsImageTop,
            @NonNull TextView newsTitleText,
            @NonNull TextView timeText,
            @NonNull TextView relateText
    ) {
        this.root = root;
        this.cityText = cityText;
        this.dotText = dotText;
        this.hotCommentView = hotCommentView;
        this.locationIcon = locationIcon;
        this.typeIcon = typeIcon;
        this.likeShareView = likeShareView;
        this.editorButton = editorButton;
        this.newsImage = newsImage;
        this.newsImageTop = newsImageTop;
        this.newsTitleText = newsTitleText;
        this.timeText = timeText;
        this.relateText = relateText;
    }

    /** The names that the news row's holder reads these views by. */
    public TextView getCityName() { return cityText; }
    /**
     * Each getter returns the field set in the constructor. hotCommentView, likeShareView,
     * newsImage, newsImageTop and timeText have no getter and are read from the public fields.
     */
    public TextView getDot() { return dotText; }
    public AppCompatImageView getIcLocation() { return locationIcon; }
    public AppCompatImageView getIvType() { return typeIcon; }
    public MaterialButton getMbEditor() { return editorButton; }
    public TextView getNewsTitle() { return newsTitleText; }
    public TextView getTvRelate() { return relateText; }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    /**
     * Nothing is inflated here: rootView must already hold the row's layout. A rootView that is
     * not a ConstraintLayout passes every lookup and then fails at the final cast.
     */
    @NonNull
    public static NewsInteractionBinding bind(@NonNull View rootView) {
        // viewId is set before each lookup so that bad reports the id whose lookup just failed.
        int viewId;

        viewId = ResourceIds.city_name;
        TextView cityText = (TextView) ViewFinder.findChildViewById(viewId, rootView);
        if (cityText == null) {
            return bad(rootView, viewId);
        }

        // cover_content and cover_line must be present, but the binding keeps no reference to
        // them.
        viewId = ResourceIds.cover_content;
        if (ViewFinder.findChildViewById(viewId, rootView) == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.cover_line;
        if (ViewFinder.findChildViewById(viewId, rootView) == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.dot;
        // Each cast requires the view under that id to be of the named class. A different class
        // throws ClassCastException instead of the missing-view message.
        TextView dot = (TextView) ViewFinder.findChildViewById(viewId, rootView);
        if (dot == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.hot_comment_view;
        InteractionHotCommentView hotCommentView = (InteractionHotCommentView) ViewFinder.findChildViewById(viewId, rootView);
        if (hotCommentView == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.ic_location;
        AppCompatImageView icLocation = (AppCompatImageView) ViewFinder.findChildViewById(viewId, rootView);
        if (icLocation == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.iv_type;
        AppCompatImageView ivType = (AppCompatImageView) ViewFinder.findChildViewById(viewId, rootView);
        if (ivType == null) {
            return bad(rootView, viewId);
        }

        // layout_location is checked for presence only, like view_big further down.
        viewId = ResourceIds.layout_location;
        if (ViewFinder.findChildViewById(viewId, rootView) == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.like_share_view;
        LikeShareView likeShareView = (LikeShareView) ViewFinder.findChildViewById(viewId, rootView);
        if (likeShareView == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.mb_editor;
        MaterialButton mbEditor = (MaterialButton) ViewFinder.findChildViewById(viewId, rootView);
        if (mbEditor == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.news_image;
        ShapeableImageView newsImage = (ShapeableImageView) ViewFinder.findChildViewById(viewId, rootView);
        if (newsImage == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.news_image_top;
        ShapeableImageView newsImageTop = (ShapeableImageView) ViewFinder.findChildViewById(viewId, rootView);
        if (newsImageTop == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.news_title;
        TextView newsTitle = (TextView) ViewFinder.findChildViewById(viewId, rootView);
        if (newsTitle == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.time;
        TextView time = (TextView) ViewFinder.findChildViewById(viewId, rootView);
        if (time == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.tv_relate;
        TextView tvRelate = (TextView) ViewFinder.findChildViewById(viewId, rootView);
        if (tvRelate == null) {
            return bad(rootView, viewId);
        }

        // view_big is the last check, so reaching the constructor call means all sixteen ids were
        // found.
        viewId = ResourceIds.view_big;
        if (ViewFinder.findChildViewById(viewId, rootView) == null) {
            return bad(rootView, viewId);
        }

        // Arguments match the constructor's parameters one to one. Several local names (dot,
        // icLocation, ivType, mbEditor, time, tvRelate) differ from the fields they fill.
        return new NewsInteractionBinding(
                (ConstraintLayout) rootView,
                cityText,
                dot,
                hotCommentView,
                icLocation,
                ivType,
                likeShareView,
                mbEditor,
                newsImage,
                newsImageTop,
                newsTitle,
                time,
                tvRelate
        );
    }

    /**
     * Always throws NullPointerException and never returns; the return type only lets bind write
     * return bad(...). getResourceName builds the id's package:type/name string for the message.
     */
    private static @NonNull NewsInteractionBinding bad(@NonNull View rootView, int viewId) {
        String resName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
