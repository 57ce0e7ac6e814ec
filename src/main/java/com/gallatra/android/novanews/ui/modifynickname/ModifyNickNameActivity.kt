package com.gallatra.android.novanews.ui.modifynickname

import android.net.Uri
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import api.UserCenter
import app.callbacks.ActionDispatcher2
import app.callbacks.ResultCallback
import app.dispatch.CallbackDispatcher
import app.ui.binding.ProfileEditBinding
import app.ui.callbacks.LambdaDispatcher
import app.ui.callbacks.UiActionHandler
import app.userinfo.UserInfoViewModel
import app.util2.ViewUtils
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The reader's name and photo: a photo picked is uploaded (through the file token) and set, then
 * the name is saved; the page closes once the name is.
 */
class ModifyNickNameActivity : BaseActivity<ProfileEditBinding>() {

    @get:JvmName("userInfoViewModel")
    val viewModel: UserInfoViewModel by viewModels()
    val loadingDialog = lazy { LoadingDialogFragment() }

    /** The photo picked, copied to the cache for the upload (null: the photo stays). */
    var photoFile: File? = null

    /** Picks one photo; the answer is (original size, its uri). */
    val pickPhotoLauncher: ActivityResultLauncher<Boolean> =
        registerForActivityResult(SelectPicActivity.PhotoContract()) { ResultCallback(this, 6).onActivityResult(it) }

    override fun createBinding(contentContainer: ViewGroup?): ProfileEditBinding = ProfileEditBinding.inflate(layoutInflater)

    fun getViewBinding(): ProfileEditBinding = binding

    fun getViewModel(): UserInfoViewModel = viewModel

    override fun init() {
        val user = UserCenter.getCurrentUser()
        binding.etNickname.setText(user?.name.orEmpty())
        user?.photo?.takeIf { it.isNotEmpty() }?.let { Glide.with(binding.ivAvatar).load(it).into(binding.ivAvatar) }
        viewModel.nickNameUpdateResult.observe(this) { LambdaDispatcher(this, 17).invoke(it) }
        viewModel.uploadResult.observe(this) { CallbackDispatcher(this, 17).invoke(it) }
    }

    override fun bindViews() {
        ViewUtils.setClickListener(binding.ivAvatar, UiActionHandler(this, 17))
        ViewUtils.setClickListener(binding.tvSave, ActionDispatcher2(this, 9))
    }

    /** A photo was picked: it is copied to the cache, to be uploaded on save, and shown. */
    suspend fun handlePickedImage(result: Pair<*, *>, uri: Uri) {
        val file = withContext(Dispatchers.IO) {
            File(cacheDir, "profile_photo_" + System.currentTimeMillis() + ".jpg").also { out ->
                contentResolver.openInputStream(uri)?.use { input -> out.outputStream().use { input.copyTo(it) } }
            }
        }
        photoFile = file
        Glide.with(binding.ivAvatar).load(file).into(binding.ivAvatar)
    }

    fun hideLoading() {
        if (loadingDialog.isInitialized() && loadingDialog.value.isShowing()) loadingDialog.value.dismissAllowingStateLoss()
    }

    fun dismissLoading() = hideLoading()
}
