/*
 * Starts a location search in the guide activity when three conditions all hold: Enter is pressed,
 * the trimmed text is non-empty and ViewUtils.isFastClick reports no rapid repeat.
 */
package app.home;

import android.view.KeyEvent;
import android.view.View;

import com.gallatra.android.novanews.ui.home.LocationGuideActivity;

import app.ui.binding.GuideBinding;
import app.util2.ViewUtils;

/**
 * 类功能描述：位置引导页搜索框的键盘监听器，按下 Enter 键、输入非空且不是快速点击时执行搜索。
 */
public final class LocationSearchKeyListener implements View.OnKeyListener {
    public final GuideBinding binding;
    public final LocationGuideActivity activity;

    public LocationSearchKeyListener(LocationGuideActivity activity, GuideBinding binding) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        int i = LocationGuideActivity.DEFAULT_VALUE;
        GuideBinding binding = this.binding;
        // binding.editText is read with no null check, so the binding and its edit text must be
        // non-null whenever a key event arrives.
        String keyword = kotlin.text.StringsKt.trim((CharSequence) binding.editText.getText().toString()).toString();
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyword.length() > 0 && !ViewUtils.isFastClick()) {
            activity.search(keyword);
        }
        // Returning false leaves the key event unconsumed, so normal EditText handling still takes
        // place.
        return false;
    }
}
