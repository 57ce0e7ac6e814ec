/*
 * Inflates the comment row layout and binds its views, throwing as soon as a required id is
 * absent. The two-argument inflate inflates without attaching and looks up nine ids in a fixed
 * order through ViewFinder. It keeps seven of them in fields and checks two, info and space, only
 * for presence. At the first missing id, bad throws, so a caller gets either a complete binding or
 * an exception. The three-argument inflate wraps the two-argument one and adds the root to parent
 * only after every check has passed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gallatra.android.novanews.widget.CommentLikeView;
import com.google.android.material.imageview.ShapeableImageView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.util.ViewFinder;

public final class CommentItemBinding2 implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ShapeableImageView avatarImage;

    @NonNull
    public final CommentLikeView likeView;

    @NonNull
    public final AppCompatImageView hotIcon;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView avatarText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final AppCompatTextView meText;


    public CommentItemBinding2(
            @NonNull ConstraintLayout root,
            @NonNull ShapeableImageView avatarImage,
            @NonNull CommentLikeView likeView,
            @NonNull AppCompatImageView hotIcon,
            @NonNull TextView nameText,
            @NonNull TextView avatarText,
            @NonNull TextView timeText,
            @NonNull AppCompatTextView meText
    ) {
        this.root = root;
        this.avatarImage = avatarImage;
        this.likeView = likeView;
        this.hotIcon = hotIcon;
        this.nameText = nameText;
        this.avatarText = avatarText;
        this.timeText = timeText;
        this.meText = meText;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static CommentItemBinding2 inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent
    ) {
        // With a parent and attachToRoot false, the inflater builds layout params from parent but
        // does not add the view to it. Parent may be null, in which case the root gets no
        // parent-derived params.
        View rootView = inflater.inflate(LayoutIds.item_comment_main, parent, false);

        // viewId is reassigned before each lookup, so the bad call in each branch reports the id
        // whose lookup just failed.
        int viewId;

        viewId = ResourceIds.avatar;
        // Each cast assumes the layout declares that id with exactly this view class. A different
        // class throws ClassCastException here instead of the missing-view message.
        ShapeableImageView avatarImage = (ShapeableImageView) ViewFinder.findChildViewById(viewId, rootView);
        if (avatarImage == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.comment_like_view;
        CommentLikeView likeView = (CommentLikeView) ViewFinder.findChildViewById(viewId, rootView);
        if (likeView == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.ic_hot;
        AppCompatImageView hotIcon = (AppCompatImageView) ViewFinder.findChildViewById(viewId, rootView);
        if (hotIcon == null) {
            return bad(rootView, viewId);
        }

        // info and space must exist but are not kept, so a layout without them still fails even
        // though the binding never exposes them.
        viewId = ResourceIds.info;
        if (ViewFinder.findChildViewById(viewId, rootView) == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.name;
        TextView nameText = (TextView) ViewFinder.findChildViewById(viewId, rootView);
        if (nameText == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.space;
        if (ViewFinder.findChildViewById(viewId, rootView) == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.text_avatar;
        TextView avatarText = (TextView) ViewFinder.findChildViewById(viewId, rootView);
        if (avatarText == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.time;
        TextView timeText = (TextView) ViewFinder.findChildViewById(viewId, rootView);
        if (timeText == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.tv_me;
        AppCompatTextView meText = (AppCompatTextView) ViewFinder.findChildViewById(viewId, rootView);
        if (meText == null) {
            return bad(rootView, viewId);
        }

        // This cast requires the layout's top element to be a ConstraintLayout. Otherwise
        // ClassCastException is thrown after all lookups have passed.
        return new CommentItemBinding2(
                (ConstraintLayout) rootView,
                avatarImage,
                likeView,
                hotIcon,
                nameText,
                avatarText,
                timeText,
                meText
        );
    }

    /**
     * Always throws and never returns; the binding return type only lets each caller write return
     * bad(...). getResourceName gives the id's package:type/name form for the message, and an id
     * without a resource name makes it throw Resources.NotFoundException instead.
     */
    private static @NonNull CommentItemBinding2 bad(View rootView, int viewId) {
        String resName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException(
                "Missing required view with ID: ".concat(resName)
        );
    }

    /** With attachToParent the row is added to parent (NewsDetailAdapter's inline comments). */
    @NonNull
    public static CommentItemBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // All lookups run first with attaching off, so on a missing view nothing is ever added to
        // parent. If attachToParent is true but parent is null, the row comes back unattached.
        CommentItemBinding2 binding = inflate(inflater, parent);
        if (attachToParent && parent != null) parent.addView(binding.getRoot());
        return binding;
    }
}
