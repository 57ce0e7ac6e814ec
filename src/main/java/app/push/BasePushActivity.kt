/*
 * Base for full-screen push activities shown over the lock screen. onCreate sets window flags,
 * records the screen size, builds the content through onNewIntent, then registers a close receiver
 * and event bus observers. Subclasses supply handleIntent, the layout and onPushEvent, and the
 * lifecycle overrides are final, so this order always runs. onResume posts an unlock event
 * whenever the keyguard is not locked.
 */
package app.push

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import app.home.click.ClickActionHandler
import app.locale.LocaleManager
import app.ui.action.IconClickListener
import app.ui.listener.LoadingDialogSupplier
import callbacks.CallbackDispatcher
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.core.eventbus.ClosePushActivityEvent
import com.gallatra.android.novanews.core.eventbus.HomeClickEvent
import com.gallatra.android.novanews.core.eventbus.UnlockScreenEvent
import com.gallatra.android.novanews.ui.push.ClosePushActivityReceiver
import com.gallatra.android.novanews.ui.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import eventbus.EventBus
import eventbus.EventBusHolder

abstract class BasePushActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Never assigned in this class; reading it before a subclass sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootLayout: LinearLayout
    /**
     * Set from the display metrics in onCreate before super.onCreate; the init extensions size the
     * root view with these values.
     */
    var screenHeight = 0
    var screenWidth = 0
    val closeReceiver = ClosePushActivityReceiver()
    var pushTitle = ""
    /**
     * Starts at 1; the init extensions overwrite it with the push config's value when a config
     * exists.
     */
    var closePopWindowByUnlock = 1
    /** The push's event name (New_ForceNews_Local …), logged with the close click. */
    var pushFrom: String? = null

    abstract fun handleIntent(intent: Intent?)
    abstract fun getLayoutId(): Int
    /**
     * A non-null binding wins: onNewIntent then uses its root and ignores getLayoutId.
     */
    open fun createBinding(): ViewBinding? {
        return null
    }

    abstract fun onPushEvent(pushEvent: LoadingDialogSupplier)
    open fun onExtraInit() {}

    /** A view of the content, typed as the push screens read it (the host marks the lookup nullable). */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View?> findViewById(id: Int): T = super.findViewById<View>(id) as T

    /** The screen is unlocked with this page in front: the push screens that close on unlock do. */
    fun onUnlock() {
        EventBus.postEvent(UnlockScreenEvent())
    }

    /**
     * Resources resolve through the LocaleManager-wrapped context; a throw there is only printed.
     */
    final override fun attachBaseContext(newBase: Context?) {
        try {
            super.attachBaseContext(LocaleManager.wrapContext(newBase))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismissKeyguard() {
        // requestDismissKeyguard exists from API 26; catching Throwable also covers errors, not
        // only exceptions.
        try {
            val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.requestDismissKeyguard(
                this,
                null,
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        val curOptions = window.decorView.systemUiVisibility
        // AND with the inverse clears only the light-status-bar bit and keeps every other flag.
        val newOptions = curOptions.and(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
        window.decorView.systemUiVisibility = newOptions

        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
        )

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        screenHeight = dm.heightPixels
        screenWidth = dm.widthPixels

        super.onCreate(savedInstanceState)

        // OR-ing keeps the bits set before super.onCreate; content extends under the transparent
        // status bar.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.statusBarColor = Color.TRANSPARENT
        actionBar?.hide()
        // The launch intent goes through onNewIntent, so the first creation and later intents
        // share one path.
        onNewIntent(intent)
        AppLifecycleTracker.pushEnabled = true
        val intentFilter = IntentFilter("com.news.base.push.close")
        // The flag-taking registerReceiver overload exists from API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeReceiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(closeReceiver, intentFilter)
        }
        // Sent after registration with the same action, carrying this class name and the package
        // id as extras.
        val intent = Intent("com.news.base.push.close")
        intent.putExtra("name", javaClass.name)
        intent.putExtra("appId", "com.gallatra.android.novanews")
        sendBroadcast(intent)

        // 订阅首页点击事件
        (EventBusHolder.getEventBus() as EventBus?)?.observeEvent(
            this,
            HomeClickEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false,
            ClickActionHandler(this),
        )

        (EventBusHolder.getEventBus() as EventBus?)?.observeEvent(
            this,
            ClosePushActivityEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false,
            IconClickListener(this, 13),
        )

        (EventBusHolder.getEventBus() as EventBus?)?.observeEvent(
            this,
            UnlockScreenEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false,
            CallbackDispatcher(this, 18),
        )
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate; both overrides are final.
        unregisterReceiver(closeReceiver)
    }

    final override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // handleIntent runs before the layout is set, and each call replaces the whole view tree
        // before onPushEvent.
        handleIntent(intent)
        createBinding()?.let {
            setContentView(it.getRoot())
        } ?: run {
            setContentView(getLayoutId())
        }
        onPushEvent(LoadingDialogSupplier(4))
    }

    final override fun onResume() {
        super.onResume()
        val mKeyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager

        mKeyguardManager.isKeyguardSecure
        mKeyguardManager.isKeyguardLocked
        mKeyguardManager.isDeviceLocked
        mKeyguardManager.isDeviceSecure
        // Only isKeyguardLocked decides; each resume while unlocked posts UnlockScreenEvent, a
        // type onCreate also observes.
        if (!mKeyguardManager.isKeyguardLocked) {
            onUnlock()
        }
    }
}
