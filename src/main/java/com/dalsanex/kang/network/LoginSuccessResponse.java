/*
 * Holds one login reply. It has no setters or constructor, so both getters return null until the
 * private fields are set.
 */
package com.dalsanex.kang.network;

/**
 * The answer of login and login_fb: the secret key when the account is known, or the page where
 * the site finishes a Facebook sign-up.
 */
public class LoginSuccessResponse {

    private String data;

    private String redirectToUrl;

    public String getData() {
        return data;
    }

    public String getRedirectToUrl() {
        return redirectToUrl;
    }
}
