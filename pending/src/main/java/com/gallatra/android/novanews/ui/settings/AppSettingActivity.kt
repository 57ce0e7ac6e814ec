package com.gallatra.android.novanews.ui.settings

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.AppSettingBinding
import app.util2.PreferenceStore
import app.util2.ViewUtils
import com.gallatra.android.novanews.ui.home.NoticeSettingActivity

/**
 * The me tab's settings: notifications, the app's language, dark mode (kept under DAY_NIGHT_MODE
 * and applied at once), the browsing mode, followed topics and the blocked list.
 */
class AppSettingActivity : AppCompatActivity() {

    lateinit var binding: AppSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AppSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.itemNotification.setOnClickListener { open(NoticeSettingActivity::class.java) }
        binding.itemLanguage.setOnClickListener { open(SelectLanguageActivity::class.java) }
        binding.itemBrowser.setOnClickListener { open(BrowserModeActivity::class.java) }
        binding.itemTopics.setOnClickListener { open(TopicsManagerActivity::class.java) }
        binding.itemBlack.setOnClickListener { open(BlackListActivity::class.java) }
        binding.itemDayNight.isChecked = PreferenceStore.getBoolean(DAY_NIGHT_MODE)
        binding.itemDayNight.setOnCheckedChangeListener { _, isChecked ->
            PreferenceStore.putBoolean(DAY_NIGHT_MODE, isChecked)
            ViewUtils.applyDayNightMode()
        }
    }

    private fun open(page: Class<*>) = startActivity(Intent(this, page))

    companion object {
        const val DAY_NIGHT_MODE = "DAY_NIGHT_MODE"
    }
}
