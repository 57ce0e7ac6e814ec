/*
 * Inflates the for-you news fragment layout and binds its RecyclerView and SwipeRefreshLayout.
 * inflate checks three ids in order: it keeps list and swipe_refresh, and requires empty_content
 * only to be present. The first missing id makes bad throw, so no partial binding is ever
 * returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.util.ViewFinder;

public final class ForYouNewsFragmentBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    public ForYouNewsFragmentBinding(
            @NonNull ConstraintLayout root,
            @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeRefresh
    ) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ForYouNewsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root is built standalone and gets no layout params from a
        // container.
        View rootView = inflater.inflate(LayoutIds.fragment_foryou_news, null, false);

        int viewId;

        // empty_content is looked up but not stored, so a layout without it fails even though the
        // binding never exposes it.
        viewId = ResourceIds.empty_content;
        if (ViewFinder.findChildViewById(viewId, rootView) == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.list;
        RecyclerView list = (RecyclerView) ViewFinder.findChildViewById(viewId, rootView);
        if (list == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.swipe_refresh;
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewFinder.findChildViewById(viewId, rootView);
        if (swipeRefresh == null) {
            return bad(rootView, viewId);
        }

        // This cast requires a ConstraintLayout at the top of the layout; a different root class
        // throws ClassCastException.
        return new ForYouNewsFragmentBinding((ConstraintLayout) rootView, list, swipeRefresh);
    }

    /**
     * Always throws; the return type only lets inflate end a failed check with return bad(...),
     * and the message carries the id's full resource name.
     */
    private static @NonNull ForYouNewsFragmentBinding bad(@NonNull View rootView, int viewId) {
        String resName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
