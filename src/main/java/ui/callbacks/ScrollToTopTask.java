/*
 * Runnable that may scroll a news list fragment's RecyclerView back to its first item. Mode picks
 * the fragment subclass the stored fragment is cast to: 0 EventNewsListFragment, 1
 * ElectionScheduleFragment, anything else MissingPersonFragment. Scrolling happens only when
 * scroll is true and both the binding and its recyclerView are non-null.
 */
package ui.callbacks;

import androidx.recyclerview.widget.RecyclerView;

import com.gallatra.android.novanews.ui.base.NewsListFragment;
import com.gallatra.android.novanews.ui.election.ElectionScheduleFragment;
import com.gallatra.android.novanews.ui.home.en.MissingPersonFragment;
import com.gallatra.android.novanews.ui.maps.EventNewsListFragment;

import app.ui.binding.FavorNewsBinding;

public final class ScrollToTopTask implements Runnable {
    public final int mode;
    public final boolean scroll;
    public final NewsListFragment fragment;

    /**
     * The fragment must match mode, since each branch casts it outside its try block, so a
     * mismatch throws out of run.
     */
    public ScrollToTopTask(boolean scroll, NewsListFragment fragment, int mode) {
        this.mode = mode;
        this.scroll = scroll;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                boolean bool = scroll;
                EventNewsListFragment fragment = (EventNewsListFragment)this.fragment;
                // One try covers both scrolling and updateEmptyState, so an exception while
                // scrolling also skips the empty-state update.
                try {
                    if(bool) {
                        FavorNewsBinding binding = (FavorNewsBinding)fragment.binding;
                        if (binding != null) {
                            RecyclerView recyclerView = binding.recyclerView;
                            if (recyclerView != null) {
                                recyclerView.scrollToPosition(0);
                            }
                        }
                    }
                    // Runs whether or not scroll is set, making mode 0 the only branch that
                    // refreshes the empty state.
                    fragment.updateEmptyState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 1: {
                ElectionScheduleFragment fragment = (ElectionScheduleFragment)this.fragment;
                if(scroll) {
                    try {
                        // The binding cast sits inside the try, so a binding of another type is
                        // printed rather than thrown.
                        FavorNewsBinding binding = (FavorNewsBinding)fragment.binding;
                        if (binding != null) {
                            RecyclerView recyclerView = binding.recyclerView;
                            if (recyclerView != null) {
                                recyclerView.scrollToPosition(0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            // Any mode other than 0 or 1 lands here, including negative ones.
            default: {
                MissingPersonFragment fragment = (MissingPersonFragment)this.fragment;
                if (scroll) {
                    try {
                        FavorNewsBinding binding = (FavorNewsBinding)fragment.binding;
                        if (binding != null) {
                            RecyclerView recyclerView = binding.recyclerView;
                            if (recyclerView != null) {
                                recyclerView.scrollToPosition(0);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
