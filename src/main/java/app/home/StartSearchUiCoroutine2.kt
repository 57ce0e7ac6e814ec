package app.home

import app.ui.binding.switcher
import com.gallatra.android.novanews.ui.home.MainWorldFragment

// Body of the coroutine started by MainWorldFragment.startSearchUI
internal suspend fun MainWorldFragment.startSearchUiCoroutine2() {
    binding?.let { b ->
        b.header.switcher.apply {
            // initialize runs before showCurrentWord; a null binding skips both.
            initialize()
            showCurrentWord()
        }
    }
}
