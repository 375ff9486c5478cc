/*
 * Stand-in for the Facebook Login SDK's LoginManager: Facebook's sign-in service can't be had
 * here. It asks for sign-in with an intent for result, and reads the token from the result.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public final class LoginManager {

    /** The intent that asks for sign-in. */
    public static final String ACTION_SIGN_IN = "com.facebook.login.SIGN_IN";

    /** The permissions asked for, in the sign-in intent. */
    public static final String EXTRA_PERMISSIONS = "permissions";

    /** The access token, in the sign-in result. */
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    /** The request code of the sign-in. */
    public static final int REQUEST_CODE = 0xFB01;

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing to end: this stand-in keeps no session, the token lives only in the sign-in result.
     */
    public void logOut() {
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        // Any activity that answers this action does the sign-in; the SDK starts its own sign-in
        // screen instead.
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_PERMISSIONS, permissions.toArray(new String[0]));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            // The token goes only to the callback; the SDK also stores it as the current access
            // token.
            callback.onSuccess(new LoginResult(new AccessToken(token)));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("Sign-in failed, result " + resultCode));
        }
    }
}
