package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import android.view.View
import app.ui.binding.DialogUpdateBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.network.rsp.UpdateVersion
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.tencent.mmkv.MMKV
import json.GsonProvider

/**
 * A newer version of the app: its name and notes, and a button to its store page. A forced update
 * can't be closed and stays after the button.
 */
class UpdateDialogFragment : BaseBindingDialogFragment<DialogUpdateBinding>() {

    /** The version offered; without one, the forced update stored under key_force_update_version. */
    var updateVersion: UpdateVersion? = null

    val isForced: Boolean get() = (updateVersion?.force ?: 0) != 0

    override fun createBinding() = DialogUpdateBinding.inflate(LayoutInflater.from(context))

    override fun initView() {
        if (updateVersion == null) {
            updateVersion = try {
                GsonProvider.getGson().fromJson(MMKV.defaultMMKV().decodeString("key_force_update_version") ?: "", UpdateVersion::class.java)
            } catch (e: Exception) {
                null
            }
        }
        val version = updateVersion ?: return dismissAllowingStateLoss()
        val binding = binding ?: return
        isCancelable = !isForced
        binding.actionClose.visibility = if (isForced) View.GONE else View.VISIBLE
        binding.tvUpdate.text = getString(R.string.App_Update_Title, version.versionName)
        binding.updateContent.text = version.content
    }

    override fun initListener() {
        val binding = binding ?: return
        // The version's direct link, else its download link, else the store page (callbacks.CallbackDispatcher 9)
        ViewUtils.setThrottledClick(binding.actionUpdate, callbacks.CallbackDispatcher(this, 9))
        ViewUtils.setThrottledClick(binding.actionClose) { dismissAllowingStateLoss() }
    }
}
