/*
 * Robolectric tests of MainActivity, the WebView screen, each one launched with a stored secret
 * key so the activity starts signed in. They drive the activity through the shadows of its
 * WebView, WebViewClient and WebChromeClient: launch and splash, the page for each login result
 * code, link routing, the page handing over its key through a JavaScript interface, the back key,
 * load errors, the progress bar, the file chooser and web permission requests.
 */
package com.dalsanex.kang.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dalsanex.kang.KangPreferences;
import com.dalsanex.kang.R;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String HOME = "https://app.sampleapp.de.example";
    private static final String KEY = "0123456789abcdef0123456789abcdef";
    /**
     * The signed-in home: the site root, the login path, the key and the first home page.
     */
    private static final String CONNECTED_HOME = HOME + "/loginapp/" + KEY + "/home/0.html";

    private final KangPreferences prefs = new KangPreferences(RuntimeEnvironment.getApplication());
    private MainActivity activity;
    private WebView webView;
    private ShadowWebView web;

    @Before
    public void launch() {
        // Stored before the activity is built, so it launches signed in and loads CONNECTED_HOME.
        prefs.setSecretKey(KEY);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.activity_main_webview);
        web = shadowOf(webView);
    }

    @Test
    public void launchAsksPermissionsShowsTheSplashAndLoadsHome() {
        assertEquals(CONNECTED_HOME, web.getLastLoadedUrl());
        // Every site load carries these two extra headers.
        assertEquals(Map.of("KANG-APP-MEDIA", "android", "KANG-APP-VERSION", "12.0.1"),
                web.getLastAdditionalHttpHeaders());
        // Launch asks for runtime permissions under request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        View splash = activity.findViewById(R.id.splash);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // The splash covers the page until four seconds of main-looper time have passed.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.GONE, splash.getVisibility());

        // Without a key, a new launch loads the bare site root.
        prefs.setSecretKey(null);
        MainActivity signedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HOME, shadowOf((WebView) signedOut.findViewById(R.id.activity_main_webview)).getLastLoadedUrl());
    }

    @Test
    public void loginResultsLoadTheirPages() {
        ShadowActivity shadow = shadowOf(activity);
        // Request code 1 is the one used for LoginActivity. Result code 1 loads the register page,
        // RESULT_OK the signed-in home, 2 the lost-password page, and 3 the URL in the
        // redirect_url extra, while an unknown code such as 7 loads nothing.
        shadow.callOnActivityResult(1, 1, null);
        assertEquals(HOME + "/register", web.getLastLoadedUrl());
        shadow.callOnActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(CONNECTED_HOME, web.getLastLoadedUrl());
        shadow.callOnActivityResult(1, 2, null);
        assertEquals(HOME + "/lost_password", web.getLastLoadedUrl());
        shadow.callOnActivityResult(1, 3, new Intent().putExtra("redirect_url", HOME + "/fb.html"));
        assertEquals(HOME + "/fb.html", web.getLastLoadedUrl());
        shadow.callOnActivityResult(1, 7, null);
        assertEquals(HOME + "/fb.html", web.getLastLoadedUrl());
    }

    @Test
    public void linksAreRoutedByTheirUrl() {
        WebViewClient client = web.getWebViewClient();
        // The app handles the sign-in link instead of loading it: it clears the stored key and,
        // once the looper runs, opens LoginActivity.
        assertTrue(client.shouldOverrideUrlLoading(webView, HOME + "/connexionurlspecifique"));
        assertNull(prefs.getSecretKey());
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);

        // A tel: link opens the dialer with the number.
        client.shouldOverrideUrlLoading(webView, "tel:0123456789");
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());

        // A site link loads in the WebView with the app headers; a link to another host goes to an
        // outside activity and leaves the page as it was.
        client.shouldOverrideUrlLoading(webView, HOME + "/news.html");
        assertEquals(HOME + "/news.html", web.getLastLoadedUrl());
        assertEquals("android", web.getLastAdditionalHttpHeaders().get("KANG-APP-MEDIA"));
        client.shouldOverrideUrlLoading(webView, "https://other.example/page.html");
        assertEquals(Uri.parse("https://other.example/page.html"), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals(HOME + "/news.html", web.getLastLoadedUrl());

        prefs.setSecretKey(KEY);
        String pushToken = FirebaseMessaging.getInstance().getToken().getResult();
        // The logout link clears the key, replaces the push token and runs the page's logout
        // script; one second of looper time later, the bare site root loads.
        client.shouldOverrideUrlLoading(webView, HOME + "/logouturl");
        assertNull(prefs.getSecretKey());
        assertNotEquals(pushToken, FirebaseMessaging.getInstance().getToken().getResult());
        assertEquals("javascript: ajax_iframe('logout');", web.getLastLoadedUrl());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(HOME, web.getLastLoadedUrl());
    }

    @Test
    public void thePageHandsItsPassphraseToTheApp() {
        prefs.setSecretKey(null);
        // With no key, an intercepted request to the ajax path makes the activity load, once the
        // main looper runs, a script that hooks jQuery's ajaxComplete.
        web.getWebViewClient().shouldInterceptRequest(webView, HOME + "/ajax");
        shadowOf(getMainLooper()).idle();
        assertTrue(web.getLastLoadedUrl().contains("$(document).ajaxComplete("));

        // The page reports back through the HTMLOUT interface: a value that is not a key is
        // ignored, while the 32-character one is stored and marks the session connected.
        MainActivity.LoadListener htmlOut = (MainActivity.LoadListener) web.getJavascriptInterface("HTMLOUT");
        htmlOut.response("not a key");
        assertNull(prefs.getSecretKey());
        htmlOut.response(KEY);
        assertEquals(KEY, prefs.getSecretKey());
        assertTrue(prefs.getIsConnected());
    }

    @Test
    public void backGoesBackClosesTheMenuOrAsksToQuit() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history, the back key just goes back.
        web.setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, web.getGoBackInvocations());

        web.setCanGoBack(false);
        // Without history, it asks the page for the mobile menu's state; evaluateJavascript
        // answers in JSON, hence the quotes around block.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(web.getLastEvaluatedJavascript().contains("mobile_menu"));
        ValueCallback<String> menu = web.getLastEvaluatedJavascriptCallback();
        // An open menu is hidden by a script.
        menu.onReceiveValue("\"block\"");
        assertTrue(web.getLastLoadedUrl().contains("$(\"#mobile_menu\").hide("));

        web.setCanGoBack(true);
        // A closed menu lets the back key go back when history exists.
        menu.onReceiveValue("\"none\"");
        assertEquals(2, web.getGoBackInvocations());

        web.setCanGoBack(false);
        // With neither, a dialog asks to quit, and its positive button finishes the activity.
        menu.onReceiveValue("\"\"");
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedPageShowsTheMaintenanceScreenOnlineAndTheRetryDialogOffline() {
        WebViewClient client = web.getWebViewClient();
        // While the network is up, a load error hides the WebView behind the maintenance screen.
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "down", HOME);
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.maintenanceLayout).getVisibility());

        // With no active network, the same error brings up a retry dialog instead.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", HOME);
        // Loading another page first shows that the retry button itself reloads the signed-in
        // home.
        webView.loadUrl("about:blank");
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(CONNECTED_HOME, web.getLastLoadedUrl());
    }

    @Test
    public void theProgressBarFollowsThePage() {
        ProgressBar bar = activity.findViewById(R.id.progressBarTop);
        // The top bar shows partial progress and hides at 100.
        web.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        web.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void theFileChooserHandsTheChosenFileOrThePhotoToThePage() {
        // as on a device, the public folders lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Registers an app for ACTION_IMAGE_CAPTURE, so the activity offers the camera alongside
        // the file picker.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        List<Uri[]> chosen = new ArrayList<>();
        // The callback stores each Uri array the page would receive.
        web.getWebChromeClient().onShowFileChooser(webView, chosen::add, null);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        // A picked file comes back as the intent's data and is handed over on its own.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://files/1")));
        assertArrayEquals(new Uri[] {Uri.parse("content://files/1")}, chosen.get(0));

        web.getWebChromeClient().onShowFileChooser(webView, chosen::add, null);
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The camera is offered as the chooser's first initial intent, writing to a content URI of
        // the app's file provider under pictures/.
        Intent capture = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The regex drops the generated file name before the comparison.
        assertEquals("content://com.dalsanex.kang.fileprovider/pictures/", output.toString().replaceAll("[^/]+$", ""));
        // the camera app answers with an intent without data: the photo is in its file
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        // The page then receives a file URI with the same file name.
        assertEquals("file", chosen.get(1)[0].getScheme());
        assertEquals(output.getLastPathSegment(), chosen.get(1)[0].getLastPathSegment());
    }

    /** A page's request for the given resources, which writes down its answer. */
    private static PermissionRequest request(List<String> answers, String origin, String... resources) {
        // Records deny as denied, and grant as the granted resources joined with commas.
        return new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse(origin);
            }

            @Override
            public String[] getResources() {
                return resources;
            }

            @Override
            public void grant(String[] granted) {
                answers.add(String.join(",", granted));
            }

            @Override
            public void deny() {
                answers.add("denied");
            }
        };
    }

    @Test
    public void onlyTheSitesAudioRequestIsGrantedWhenAllowed() {
        List<String> answers = new ArrayList<>();
        WebChromeClient chrome = web.getWebChromeClient();
        // Requests from another origin, or for video as well as audio, are denied at once.
        chrome.onPermissionRequest(request(answers, "https://other.example/", PermissionRequest.RESOURCE_AUDIO_CAPTURE));
        chrome.onPermissionRequest(request(answers, HOME + "/", PermissionRequest.RESOURCE_AUDIO_CAPTURE,
                PermissionRequest.RESOURCE_VIDEO_CAPTURE));
        assertEquals(List.of("denied", "denied"), answers);

        chrome.onPermissionRequest(request(answers, HOME + "/", PermissionRequest.RESOURCE_AUDIO_CAPTURE));
        // The site's audio-only request is held while RECORD_AUDIO is asked for, so no answer is
        // recorded yet.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        assertEquals(2, answers.size());

        // Granting the permission grants the held web request for audio capture.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(PermissionRequest.RESOURCE_AUDIO_CAPTURE, answers.get(2));
    }
}
