/*
 * Defers a UI action on a target object until run() is called; the kind fixed at construction
 * selects the action. Kind 7 asks for a bottom-navigation switch through the event bus, and kind 8
 * scrolls a fragment's list to the top. Kind 9 smooth-scrolls a post screen to a marked view, and
 * every other kind runs a MotionLayout transition. Each branch casts the target to its own type,
 * so kind and target must be built together.
 */
package app.dispatch2;

import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent;
import com.gallatra.android.novanews.ui.MainActivity;
import com.gallatra.android.novanews.ui.base.BaseActivity;
import com.gallatra.android.novanews.ui.election.ElectionDiscussFragment;
import com.gallatra.android.novanews.ui.home.en.ChildDetailActivity;
import com.gallatra.android.novanews.ui.post.PostActivity;

import app.ui.binding.FavorNewsBinding;
import app.ui.binding.PostBinding;

import eventbus.EventBusHolder;
import eventbus.EventChannel;

import eventbus.EventBus;



public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTask(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RecyclerView recyclerView;
        Object obj = this.target;
        switch (this.kind) {
            // Kinds 0 to 6 ran only inside libraries' own internals and are left out: the ExoPlayer
            // copy inside the Maticoo ad SDK (analytics, DRM session release), AndroidX core's
            // delayed activity recreate, Amazon APS's OM SDK session, ExoPlayer's progressive
            // period continue-loading request, and the Optimobi ad manager's slot status and
            // rewarded custom-assist timeout.
            case 7:
                MainActivity mainActivity = (MainActivity) obj;
                // Nothing is posted unless the activity has a navigation bar and the event bus has
                // a current channel. If either is null, the task ends without posting.
                if (mainActivity.getNavigationBar() != null) {
                    SwitchNavBottomEvent switchNavBottomEvent = new SwitchNavBottomEvent(1);
                    EventBusHolder eventBusHolder = EventBusHolder.INSTANCE;
                    EventChannel channel = (EventChannel) EventBusHolder.current();
                    if (channel != null) {
                        EventBus.postEvent(SwitchNavBottomEvent.class, "T::class.java.name", channel, false, switchNavBottomEvent);
                        return;
                    }
                    return;
                }
                return;
            case 8:
                ElectionDiscussFragment electionDiscussFragment = (ElectionDiscussFragment) obj;
                FavorNewsBinding favorNewsBinding = (FavorNewsBinding) electionDiscussFragment.binding;
                if (!(favorNewsBinding == null || (recyclerView = favorNewsBinding.recyclerView) == null)) {
                    recyclerView.scrollToPosition(0);
                    return;
                }
                return;
            case 9:
                PostActivity.PostActivityCompanion postActivityCompanion = PostActivity.Companion;
                PostActivity baseActivity = (PostActivity) obj;
                PostBinding binding = (PostBinding) baseActivity.getBinding();
                int top = ((PostBinding) baseActivity.getBinding()).targetView.getTop();
                NestedScrollView scLayout = binding.scrollView;
                // The horizontal delta brings scrollX back to 0, and the vertical delta puts the
                // target's top edge at the top of the view. With top 800 and scrollY 300, it
                // scrolls down by 500.
                scLayout.smoothScrollBy(0 - scLayout.getScrollX(), top - scLayout.getScrollY());
                return;
            default:
                // Every kind other than 7, 8 and 9 lands here, so the target must be a
                // MotionLayout or the cast throws ClassCastException.
                int position = ChildDetailActivity.defaultPosition;
                ((MotionLayout) ((View) obj)).transitionToEnd();
                return;
        }
    }
}
