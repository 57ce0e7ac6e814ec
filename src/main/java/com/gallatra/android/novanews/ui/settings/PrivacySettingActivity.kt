package com.gallatra.android.novanews.ui.settings

import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import api.UserCenter
import api.UserServiceHolder
import app.callbacks.ActionDispatcher2
import app.ui.binding.PrivacySettingBinding
import app.ui.callbacks.UiActionHandler
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.network.rsp.User
import com.gallatra.android.novanews.ui.base.BaseActivity
import kotlinx.coroutines.launch
import request.collectAll

/** Who sees the reader's comments and likes on their page: everyone (0) or only them (1). */
class PrivacySettingActivity : BaseActivity<PrivacySettingBinding>() {

    val currentUser: User? get() = UserCenter.getCurrentUser()
    val user: User? get() = currentUser

    override fun createBinding(contentContainer: ViewGroup?): PrivacySettingBinding = PrivacySettingBinding.inflate(layoutInflater)

    override fun init() {
        setTitle(getString(R.string.App_Setting_Privacy))
        showChoice()
    }

    override fun bindViews() {
        ViewUtils.setClickListener(binding.itemAll, ActionDispatcher2(this, 3))
        ViewUtils.setClickListener(binding.itemSelf, UiActionHandler(this, 8))
    }

    private fun showChoice() {
        val self = currentUser?.interactInfoForSelf == 1
        binding.itemAll.isSelected = !self
        binding.itemSelf.isSelected = self
        binding.itemAll.setTextColor(getColor(if (self) R.color.t1 else R.color.c5))
        binding.itemSelf.setTextColor(getColor(if (self) R.color.c5 else R.color.t1))
    }

    /**
     * Saves the user's choice on the server, then on the device. The choice was set on the cached user
     * (ActionDispatcher2 3, UiActionHandler 8): a failure drops it, the stored user read again.
     */
    fun handleUserInfoChange(user: User) {
        lifecycleScope.launch {
            val value = user.interactInfoForSelf
            val (rsp, error) = UserServiceHolder.instance.collectAll { it.updateUserInfo(hashMapOf("interact_info_for_self" to value.toString())) }
            if (error == null && rsp?.code == 0) {
                UserCenter.saveUser(user)
            } else {
                UserCenter.clearUserCache()
                ViewUtils.showToast(R.string.App_Common_Action_Fail)
            }
            showChoice()
        }
    }

    fun updateUser(user: User) = handleUserInfoChange(user)
}
