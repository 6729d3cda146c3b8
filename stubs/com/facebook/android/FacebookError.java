/*
 * Stand-in for the Facebook SDK's sign-in and Graph calls, which can't be reached from here:
 * an error that the Facebook service reports.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

    /**
     * Takes only a message, unlike the SDK's, which also offers an error type and code.
     */
    public FacebookError(String message) {
        super(message);
    }
}
