/*
 * Inflates the recommend-news dialog layout and confirms that eleven ids exist under its root
 * before wrapping it. None of the found views is kept: the binding stores only the
 * ConstraintLayout root, so any child has to be looked up from getRoot. Checks run in a fixed
 * order and the first missing id makes bad throw. A returned binding therefore always stands for a
 * layout in which all eleven ids were found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.util.ViewFinder;

public final class RecommendNewsDialogBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    public RecommendNewsDialogBinding(
            @NonNull ConstraintLayout root
    ) {
        this.root = root;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static RecommendNewsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no layout params from a container and is not attached
        // anywhere.
        View rootView = inflater.inflate(LayoutIds.dialog_recommend_news, null, false);

        int viewId;

        // Each check only compares the lookup result with null and then drops it, so the class of
        // the found view is never checked here.
        viewId = ResourceIds.action_close;
        if (ViewFinder.findChildViewById(viewId, rootView) == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.barrier;
        if (ViewFinder.findChildViewById(viewId, rootView) == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.bg_image;
        if (ViewFinder.findChildViewById(viewId, rootView) == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.img_video;
        if (ViewFinder.findChildViewById(viewId, rootView) == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.img_video_flg;
        if (ViewFinder.findChildViewById(viewId, rootView) == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.img_voice_2;
        if (ViewFinder.findChildViewById(viewId, rootView) == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.news_content;
        if (ViewFinder.findChildViewById(viewId, rootView) == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.news_image;
        if (ViewFinder.findChildViewById(viewId, rootView) == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.news_image_top;
        if (ViewFinder.findChildViewById(viewId, rootView) == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.news_title;
        if (ViewFinder.findChildViewById(viewId, rootView) == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.voice_layout;
        if (ViewFinder.findChildViewById(viewId, rootView) == null) {
            return bad(rootView, viewId);
        }

        // This cast requires the layout's top element to be a ConstraintLayout. A different root
        // class throws ClassCastException only after all eleven checks have passed.
        return new RecommendNewsDialogBinding((ConstraintLayout) rootView);
    }

    /**
     * Always throws; its return type lets inflate end each failed check with return bad(...). The
     * message names the id through getResourceName.
     */
    private static @NonNull RecommendNewsDialogBinding bad(@NonNull View rootView, int viewId){
        String resName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
