/*
 * Stand-in for the Facebook Login SDK's LoginResult: Facebook's sign-in service can't be had here.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {

    private final AccessToken accessToken;

    /**
     * Carries no granted or denied permissions.
     */
    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
