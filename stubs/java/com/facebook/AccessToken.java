/*
 * Stand-in for the Facebook Login SDK's AccessToken: Facebook's sign-in service can't be had here,
 * so the token is whatever the sign-in result carries.
 */
package com.facebook;

public final class AccessToken {

    private final String token;

    /**
     * Takes only the token string; the SDK's AccessToken constructor also takes application and
     * user ids.
     */
    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
