package com.gallatra.android.novanews.core.location.mock

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import databinding.DialogLocationMockBinding

// 设置模拟定位dialog
class LocationMockDialogFragment : BaseBindingDialogFragment<ViewBinding>() {
    override fun createBinding(): ViewBinding  = DialogLocationMockBinding.inflate(LayoutInflater.from(context))
    override fun releaseBinding() {
        val binding = binding as DialogLocationMockBinding?
    }
    override fun bindListeners() {
        // With no binding yet the method returns early, so no button gets a click listener.
        val binding = binding as DialogLocationMockBinding? ?: return
        binding.btnLocation1.setOnClickListener(FirstButtonAction(binding))
        binding.btnLocation2.setOnClickListener(SecondButtonAction(binding))
        binding.btnLocation3.setOnClickListener(ThirdButtonAction(binding))
        // Unlike the three location buttons, these listeners also receive the fragment itself.
        binding.contentFrame.setOnClickListener(ContentFrameAction(this))

        //确定按钮点击事件处理
        binding.btnOk.setOnClickListener(LocationMockClickListener(binding,this))
    }

}
