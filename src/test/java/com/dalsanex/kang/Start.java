/*
 * A diagnostic run rather than a check: it asserts nothing, and writes to standard output the
 * application class and, at two moments, the URL and headers last given to the WebView and which
 * layer is shown.
 */
package com.dalsanex.kang;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dalsanex.kang.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app in its host: Robolectric creates KangApplication and MainActivity through the
 * real lifecycle, and this prints what the screen shows at launch and once the splash is over.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // setup() drives the activity through create, start and resume and makes it visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        print(activity, "At launch");
        // Advances the paused main looper's clock by four seconds, running every message that
        // falls due in that time.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        print(activity, "After 4 s");
    }

    private static void print(MainActivity activity, String when) {
        WebView webView = activity.findViewById(R.id.activity_main_webview);
        ShadowWebView web = shadowOf(webView);
        System.out.println(when + ":");
        // The shadow reports the last URL and extra headers passed to loadUrl.
        System.out.println("  WebView loaded " + web.getLastLoadedUrl()
                + " with headers " + web.getLastAdditionalHttpHeaders());
        // The splash and the maintenance screen lie over the web page.
        String shown = activity.findViewById(R.id.splash).isShown() ? "the splash"
                : activity.findViewById(R.id.maintenanceLayout).isShown() ? "the maintenance screen"
                : webView.isShown() ? "the web page" : "nothing";
        System.out.println("  The screen shows " + shown);
    }
}
