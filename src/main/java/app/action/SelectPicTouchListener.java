/*
 * Detects a quick tap on the picture screen and hides its panel. A down event stores its time and
 * position in fields of the activity, and the matching up event is compared against them. A
 * touchDownTime of -1 means no down is pending.
 */
package app.action;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity;

import app.ui.binding.ActivitySelectPicBinding;

public final class SelectPicTouchListener implements View.OnTouchListener {
    public final ActivitySelectPicBinding binding;
    public final SelectPicActivity activity;

    public SelectPicTouchListener(ActivitySelectPicBinding newsDetailBinding, SelectPicActivity selectPicActivity) {
        this.binding = newsDetailBinding;
        this.activity = selectPicActivity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = SelectPicActivity.CLASS_INIT;
        if (motionEvent.getAction() == 0) {
            Rect rect = new Rect();
            ViewGroup viewGroup = this.binding.firstList;
            int childCount = viewGroup.getChildCount();
            // Returns at the first child whose hit rectangle misses the touch point; with no
            // children, or when every child contains the point, nothing is recorded.
            for (int i2 = 0; i2 < childCount; i2++) {
                viewGroup.getChildAt(i2).getHitRect(rect);
                if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                    this.activity.touchDownTime = System.currentTimeMillis();
                    this.activity.touchDownX = motionEvent.getX();
                    this.activity.touchDownY = motionEvent.getY();
                    return true;
                }
            }
        } else if (motionEvent.getAction() == 1) {
            // A short press that barely moved counts as a tap.
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            long currentTimeMillis = System.currentTimeMillis();
            SelectPicActivity selectPicActivity = this.activity;
            long j = selectPicActivity.touchDownTime;
            if (j != -1) {
                long j2 = currentTimeMillis - j;
                // Example: a down at (100,200) followed 300 ms later by an up at (105,204) gives
                // dx 5 and dy 4, both under 10, so the panel hides. An up at (100,215) fails on dy
                // 15.
                if (j2 < 500) {
                    float abs = Math.abs(x - selectPicActivity.touchDownX);
                    float abs2 = Math.abs(y - selectPicActivity.touchDownY);
                    if (abs < 10.0f && abs2 < 10.0f) {
                        selectPicActivity.touchDownTime = -1L;
                        selectPicActivity.setPanelVisible(false);
                        return true;
                    }
                }
            }
            // Any up that is not a tap still clears the pending down.
            selectPicActivity.touchDownTime = -1L;
        }
        return false;
    }
}
