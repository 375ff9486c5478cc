/*
 * Stand-in for the Facebook Login SDK's FacebookException: Facebook's sign-in service can't be had
 * here.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    /**
     * Only a message constructor; the SDK's class also takes a cause.
     */
    public FacebookException(String message) {
        super(message);
    }
}
