/*
 * Robolectric tests of the sign-in flow seen from both activities. MainActivity opens
 * LoginActivity for the site's sign-in link, the tests fill in or click LoginActivity's views, and
 * the finished activity's result code and intent are fed back to MainActivity to read the page it
 * loads. Sign-in replies arrive later, so the helpers idle the main looper until they show, and a
 * KangPreferences instance reveals what was stored.
 */
package com.dalsanex.kang.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsanex.kang.Config;
import com.dalsanex.kang.KangPreferences;
import com.dalsanex.kang.R;
import com.facebook.login.LoginManager;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Signs in against the stand-in server (stubs/server), which scripts/test.sh starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String HOME = "https://app.sampleapp.de.example";

    /**
     * The tests read the activities' stored values through this separate instance over the same
     * application.
     */
    private final KangPreferences prefs = new KangPreferences(RuntimeEnvironment.getApplication());
    private MainActivity main;
    private WebView webView;
    private Intent loginIntent;
    private LoginActivity login;

    @Before
    public void launchMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = main.findViewById(R.id.activity_main_webview);
    }

    /** Opens LoginActivity from the site's sign-in link, as MainActivity does. */
    private void openLogin() {
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, HOME + "/connexionurlspecifique");
        // Runs what MainActivity posted for the link before the started intent is read.
        shadowOf(getMainLooper()).idle();
        loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Built from the very intent MainActivity started, so receiveResult in returnToMain can
        // match the result to its request.
        login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
    }

    /** Hands LoginActivity's result back to MainActivity, and gives the URL that it loads then. */
    private String returnToMain() {
        assertTrue(login.isFinishing());
        ShadowActivity shadow = shadowOf(login);
        // Delivers the result as the system would, under the request code that the intent was
        // started with.
        shadowOf(main).receiveResult(loginIntent, shadow.getResultCode(), shadow.getResultIntent());
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Checks every 10 ms for up to 10 s; idling the main looper each round lets replies from
        // background threads reach the views.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    private void signIn(String email, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
    }

    /** Starts a Facebook sign-in with the button, and answers it. */
    private void facebookSignIn(int button, int resultCode, String token) {
        // The click must start a sign-in activity for result; answering it delivers the given code
        // and token to LoginActivity as the SDK's screen would.
        login.findViewById(button).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_SIGN_IN, signIn.intent.getAction());
        shadowOf(login).receiveResult(signIn.intent, resultCode,
                new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, token));
    }

    private View progress() {
        return login.findViewById(R.id.login_progress);
    }

    @Test
    public void emailLoginOfAKnownAccountSignsInAndSendsThePushToken() throws Exception {
        openLogin();
        signIn("anna@example.com", "anna-secret");
        // The progress shows as soon as the click sends the request, before any reply.
        assertEquals(View.VISIBLE, progress().getVisibility());
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        String key = prefs.getSecretKey();
        // A 32-character key is stored, the session is flagged connected, and the email is kept
        // for the next sign-in.
        assertEquals(32, key.length());
        assertTrue(prefs.getIsConnected());
        assertEquals("anna@example.com", prefs.getLastUsedEmail());
        // The push token is stored after the finish, so it gets its own wait, and it must equal
        // Firebase's current token.
        waitUntil(() -> prefs.getFcmToken() != null);
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), prefs.getFcmToken());
        // MainActivity then loads the signed-in home page built from the stored key.
        assertEquals(HOME + "/loginapp/" + key + "/home/0.html", returnToMain());
    }

    @Test
    public void emailLoginRefusesBadFieldsAndWrongPasswords() throws Exception {
        openLogin();
        TextView error = login.findViewById(R.id.error_message);
        // Empty fields are refused on the spot: the error text shows and focus goes to the email
        // field.
        signIn("", "");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(login.getString(R.string.error_incorrect_password), error.getText().toString());
        assertTrue(login.findViewById(R.id.email).isFocused());
        // An email without an at sign is refused too.
        signIn("anna.example.com", "anna-secret");
        assertTrue(login.findViewById(R.id.email).isFocused());
        signIn("anna@example.com", "");
        assertTrue(login.findViewById(R.id.password).isFocused());
        assertEquals(View.GONE, progress().getVisibility());
        assertNull(prefs.getLastUsedEmail());

        // Only the server refuses a wrong password: the error stays hidden until the reply, then
        // the form returns with focus on the password and no key stored.
        signIn("anna@example.com", "wrong");
        assertEquals(View.GONE, error.getVisibility());
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, progress().getVisibility());
        assertTrue(login.findViewById(R.id.password).isFocused());
        assertFalse(login.isFinishing());
        assertNull(prefs.getSecretKey());
    }

    @Test
    public void anUnreachableServerHidesTheProgress() throws Exception {
        openLogin();
        // The test expects language zz to make the request fail; the finally block restores de so
        // the shared Config.INSTANCE setting does not carry into later tests.
        Config.INSTANCE.setLanguage("zz");
        try {
            signIn("anna@example.com", "anna-secret");
            assertEquals(View.VISIBLE, progress().getVisibility());
            waitUntil(() -> progress().getVisibility() == View.GONE);
            assertFalse(login.isFinishing());
        } finally {
            Config.INSTANCE.setLanguage("de");
        }
    }

    @Test
    public void facebookLoginWithALinkedTokenSignsIn() throws Exception {
        openLogin();
        facebookSignIn(R.id.facebookLogin_custom, Activity.RESULT_OK, "fb-token-anna");
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(HOME + "/loginapp/" + prefs.getSecretKey() + "/home/0.html", returnToMain());
    }

    @Test
    public void facebookLoginCancelledOrRefusedStaysAndAnUnlinkedTokenGoesToTheSignUpPage() throws Exception {
        openLogin();
        // A cancelled Facebook screen ends before any request: no progress and no finish.
        facebookSignIn(R.id.facebookLogin, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, progress().getVisibility());
        assertFalse(login.isFinishing());

        // An empty token is still sent, and the refusal hides the progress while LoginActivity
        // stays open.
        facebookSignIn(R.id.facebookLogin, Activity.RESULT_OK, "");
        assertEquals(View.VISIBLE, progress().getVisibility());
        waitUntil(() -> progress().getVisibility() == View.GONE);
        assertFalse(login.isFinishing());

        facebookSignIn(R.id.facebookLogin, Activity.RESULT_OK, "fb-token-new");
        waitUntil(login::isFinishing);
        // An unlinked token finishes with result code 3 and no key, and MainActivity loads the
        // sign-up page with the token as its query parameter.
        assertEquals(3, shadowOf(login).getResultCode());
        assertNull(prefs.getSecretKey());
        assertEquals(HOME + "/register/facebook?token_facebook=fb-token-new", returnToMain());
    }

    @Test
    public void registerLostPasswordAndBackEndWithTheirResults() {
        openLogin();
        // Each link finishes LoginActivity with a result that makes MainActivity load the matching
        // site page.
        login.findViewById(R.id.create_account).performClick();
        assertEquals(HOME + "/register", returnToMain());

        openLogin();
        login.findViewById(R.id.lost_password).performClick();
        assertEquals(HOME + "/lost_password", returnToMain());

        openLogin();
        // Back cancels, and MainActivity keeps its page, so the last loaded URL is unchanged.
        String before = shadowOf(webView).getLastLoadedUrl();
        login.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertEquals(before, returnToMain());
    }

    @Test
    public void theLastUsedEmailIsFilledInWhenValid() {
        // A stored email that looks valid is put into the field when LoginActivity opens.
        prefs.setLastUsedEmail("ben@example.com");
        openLogin();
        assertEquals("ben@example.com", ((EditText) login.findViewById(R.id.email)).getText().toString());

        // An invalid stored email is left out of the field and removed from the preferences.
        prefs.setLastUsedEmail("ben");
        openLogin();
        assertEquals("", ((EditText) login.findViewById(R.id.email)).getText().toString());
        assertNull(prefs.getLastUsedEmail());
    }
}
