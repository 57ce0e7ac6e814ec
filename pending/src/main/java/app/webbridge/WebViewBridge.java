/*
 * Runs an ad session through a WebView. initialize creates the view and records the load time, and
 * startSession builds a JSON object of resources and passes it to the superclass. finish posts the
 * view's destruction and drops the field, timing the delay from the recorded load.
 */
package app.webbridge;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.adsession.AdInterstitialListener;
import app.adsession.AdSessionContext;
import app.adsession.UserIdHolder;
import app.analytics.DisplayHolder;
import app.context.AppContextHolder;
import app.webview.WebViewReference;

public final class WebViewBridge extends AdSessionPublisher {

    // --- Variables ---
    public WebView webView;
    public final Map<String, UserIdHolder> listeners;
    /**
     * Null until initialize runs, in which case finish waits only the two-second floor.
     */
    public Long lastLoadNanos = null;

    // --- Construction ---
    public WebViewBridge(Map<String, UserIdHolder> listeners) {
        this.listeners = listeners;
    }

    // --- Implementation ---
    @Override
    public final void startSession(AdInterstitialListener adSession, AdSessionContext sessionContext) {
        final JSONObject jsonObject = new JSONObject();
        Map map = Collections.unmodifiableMap(sessionContext.resourceMap);
        // Adds one entry per resourceMap key, each a nested object given a vendorKey entry.
        for (Object key : map.keySet()) {
            ((UserIdHolder) map.get(key)).getClass();
            JSONObject resource = new JSONObject();
            DisplayHolder.put(resource, "vendorKey", null);
            DisplayHolder.put(jsonObject, (String) key, resource);
        }
        startSessionWithResources(adSession, sessionContext, jsonObject);
    }

    @Override
    public final void finish() {
        super.finish();
        // destroy the view four seconds after loading, but not sooner than two seconds from now
        long j = 4000;
        // For example, a load 1000 ms ago gives 3000 ms. A load 3500 ms ago gives 500, raised to
        // 2000. No recorded load gives 0, also raised to 2000.
        long j2 = j - (lastLoadNanos == null ? j : TimeUnit.MILLISECONDS.convert(System.nanoTime() - lastLoadNanos.longValue(), TimeUnit.NANOSECONDS));
        j = Math.max(j2, 2000);
        // new Handler() binds to the calling thread's Looper, so finish must run on a thread that
        // has one.
        new Handler().postDelayed(new Runnable() {
            public final WebView view;

            {
                // Captures the view now because the field is set to null right after posting; run
                // destroys this captured instance.
                view = webView;
            }

            @Override
            public final void run() {
                view.destroy();
            }
        }, j);
        webView = null;
    }

    @Override
    public final void initialize() {
        webView = new WebView(AppContextHolder.instance.context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(false);
        viewReference = new WebViewReference(webView);
        if (!(webView == null || TextUtils.isEmpty(null))) {
            try {
                webView.evaluateJavascript(null, null);
            } catch (IllegalStateException e) {
                webView.loadUrl("javascript: null");
            }
        }
        Map<String, UserIdHolder> map = listeners;
        for (String key : map.keySet()) {
            map.get(key).getClass();
        }
        lastLoadNanos = System.nanoTime();
    }
}
