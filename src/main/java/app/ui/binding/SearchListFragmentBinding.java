/*
 * Inflates the search list fragment layout and binds its RecyclerView and SwipeRefreshLayout under
 * a FrameLayout root. inflate checks rv_list and then swipe_refresh, and the first missing one
 * makes bad throw. Besides the public fields, three getters return those same three views under
 * other names, so a field and its getter refer to one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.util.ViewFinder;

public final class SearchListFragmentBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    public SearchListFragmentBinding(
            @NonNull FrameLayout root,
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
    public static SearchListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no container layout params and is not attached.
        View rootView = inflater.inflate(LayoutIds.fragment_search_list, null, false);

        int viewId;

        // rv_list is checked first, so if both ids were missing, the exception would name rv_list.
        viewId = ResourceIds.rv_list;
        RecyclerView list = (RecyclerView) ViewFinder.findChildViewById(viewId, rootView);
        if (list == null) {
            return bad(rootView, viewId);
        }

        viewId = ResourceIds.swipe_refresh;
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewFinder.findChildViewById(viewId, rootView);
        if (swipeRefresh == null) {
            return bad(rootView, viewId);
        }

        // This cast requires a FrameLayout at the top of the layout; the list found under rv_list
        // fills the recyclerView field.
        return new SearchListFragmentBinding((FrameLayout) rootView, list, swipeRefresh);
    }

    /**
     * Always throws; the message carries the id's full resource name from getResourceName.
     */
    private static @NonNull SearchListFragmentBinding bad(@NonNull View rootView, int viewId) {
        String resName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    /** The pull-to-refresh under the name the search pages' result handlers read (CallbackDispatcher3 23, CallbackDispatcher2 20). */
    @NonNull
    public SwipeRefreshLayout getRefreshLayout() {
        return swipeRefresh;
    }

    /** The list and the page's root under the names the search posts' result handler reads (ActionDispatcher2 28). */
    @NonNull
    public RecyclerView getNewsList() {
        return recyclerView;
    }

    /**
     * Returns the same object as getRoot, but typed as FrameLayout so callers need no cast.
     */
    @NonNull
    public FrameLayout getRootLayout() {
        return root;
    }
}
