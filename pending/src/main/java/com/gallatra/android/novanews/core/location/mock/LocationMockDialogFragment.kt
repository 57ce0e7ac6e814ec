/*
 * Shows a dialog inflated from InputDialogBinding and attaches click handlers to its four buttons
 * and its content frame. The binding is held as a plain ViewBinding and cast back to
 * InputDialogBinding wherever its views are needed.
 */
package com.gallatra.android.novanews.core.location.mock

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import app.ui.binding.InputDialogBinding
import news.ui.adapter.LocationMockClickListener

// 设置模拟定位dialog
class LocationMockDialogFragment : BaseBindingDialogFragment<ViewBinding>() {
    /**
     * Inflation uses the fragment's current context and no parent view.
     */
    override fun createBinding(): ViewBinding  = InputDialogBinding.inflate(LayoutInflater.from(context))
    override fun releaseBinding() {
        val binding = binding as InputDialogBinding?
    }
    override fun bindListeners() {
        // The safe cast with an early return means nothing is wired while the binding is null or
        // of another type.
        val binding = binding as InputDialogBinding? ?: return
        binding.firstButton.setOnClickListener(FirstButtonAction(binding))
        binding.secondButton.setOnClickListener(SecondButtonAction(binding))
        binding.thirdButton.setOnClickListener(ThirdButtonAction(binding))
        // Unlike the button handlers, this one receives the fragment itself rather than the
        // binding.
        binding.contentFrame.setOnClickListener(ContentFrameAction(this))

        //确定按钮点击事件处理
        binding.fourthButton.setOnClickListener(LocationMockClickListener(1, binding, this))
    }

}
