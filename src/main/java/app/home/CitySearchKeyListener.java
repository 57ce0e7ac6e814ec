/*
 * Runs a city search from the fragment's search box when three conditions all hold: Enter is
 * pressed, the trimmed text is non-empty and ViewUtils.isFastClick reports no rapid repeat.
 */
package app.home;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.gallatra.android.novanews.ui.home.CitySearchFragment;

import app.ui.binding.CitySearchBinding;
import app.util2.ViewUtils;

/**
 * 类功能描述：城市搜索框的键盘监听器，按下 Enter 键、输入非空且不是快速点击时执行搜索。
 */
public final class CitySearchKeyListener implements View.OnKeyListener {
    public final CitySearchFragment fragment;

    public CitySearchKeyListener(CitySearchFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        EditText editText;
        Editable text;
        CitySearchBinding binding = (CitySearchBinding) fragment.binding;
        if (binding != null && (editText = binding.editText) != null) {
             text = editText.getText();
        } else {
            text = null;
        }
        String keyword = kotlin.text.StringsKt.trim(String.valueOf(text)).toString();
        // The conditions short-circuit, so isFastClick is called only when Enter arrives with
        // non-empty text.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyword.length() > 0 && !ViewUtils.isFastClick()) {
            fragment.search(keyword);
        }
        // Returning false leaves the event unconsumed, so the EditText still handles every key,
        // Enter included.
        return false;
    }
}
