/*
 * Stand-in for the Facebook SDK's sign-in and Graph calls, which can't be reached from here:
 * holds the session that asynchronous requests would use.
 */
package com.facebook.android;

/**
 * Unlike the SDK's runner, this stub has no request or logout methods and only keeps the Facebook
 * it is given.
 */
public class AsyncFacebookRunner {

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }
}
