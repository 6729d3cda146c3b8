/*
 * Stand-in for the Facebook SDK's sign-in and Graph calls, which can't be reached from here:
 * an error of the sign-in dialog.
 */
package com.facebook.android;

public class DialogError extends Throwable {

    /**
     * Takes only a message, unlike the SDK's, which also takes an error code and failing URL.
     */
    public DialogError(String message) {
        super(message);
    }
}
