/*
 * Routes one layout-change callback to one of two targets chosen by kind: kind 0 treats target as
 * a CarouselLayoutManager, any other kind as a PlayerControlView, so a target of the wrong type
 * throws ClassCastException on the first callback.
 */
package material.carousel.keyline;

import android.view.View;
import android.widget.PopupWindow;

import androidx.media3.ui.PlayerControlView;

import com.google.android.material.carousel.CarouselLayoutManager;

import app.actions.ActionRunnable;

public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 0: {
                CarouselLayoutManager layoutManager = (CarouselLayoutManager)target;
                // Any moved edge counts, so a shift without resizing still posts the action to the
                // view's queue.
                if(left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    view.post(new ActionRunnable(layoutManager, 5));
                }

                break;
            }
            default: {
                PlayerControlView controller = (PlayerControlView)target;
                // Only a width or height change matters here; a pure move is ignored.
                if((right - left == (oldRight - oldLeft) && bottom - top == (oldBottom - oldTop))) {
                } else {
                    PopupWindow panel = controller.D;
                    if(panel.isShowing()) {
                        controller.q();
                        // Offsets from the anchor view: x is the controller width minus the popup
                        // width minus E, y is minus the popup height minus E; -1 for width and
                        // height keeps the popup's current size.
                        panel.update(view, controller.getWidth() - panel.getWidth() - controller.E, -panel.getHeight() - controller.E, -1, -1);
                    }
                }
                break;
            }
        }
    }
}
