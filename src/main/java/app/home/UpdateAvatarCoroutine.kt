/*
 * Shows the nickname text when no bitmap is given. Otherwise it clears the text and sets the
 * bitmap on the avatar image.
 */
package app.home

import android.graphics.Bitmap
import app.ui.binding.FragmentMeBinding

class UpdateAvatarCoroutine(
    private val bitmap: Bitmap?,
    private val binding: FragmentMeBinding,
    private val nickname: String,
) {
    fun run() {
        if (bitmap == null) {
            binding.nicknameText.text = nickname
        } else {
            binding.nicknameText.text = ""
            binding.avatarImage.setImageBitmap(bitmap)
        }
    }
}
