package com.gallatra.android.novanews.ui.settings.guide.location

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.util2.EventTracker
import com.gallatra.android.novanews.R

/**
 * Shown when the location permission was refused for good: it leads to the app's page in the
 * system settings, and closes with RESULT_OK once the permission is given there. "from" names the
 * page that asked.
 */
class LocationPermissionGuideActivity : AppCompatActivity() {

    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == 0) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_permission_guide)
        EventTracker.logEventWithTwoParams("Location_PermissionGuide_Show", "From", intent.getStringExtra("from").orEmpty())
        requireViewById<View>(R.id.tv_location_set).setOnClickListener {
            settingsLauncher.launch(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", packageName, null)))
        }
    }
}
