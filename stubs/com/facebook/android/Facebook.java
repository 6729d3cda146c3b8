/*
 * Stand-in for the Facebook SDK's sign-in and Graph calls, which can't be reached from here.
 * authorize signs in at once with a local token that expires in an hour; request keeps each
 * call in REQUESTS, where a run can see it, and answers with the id of the new post.
 * Nothing leaves the machine.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Facebook {

    public static final int FORCE_DIALOG_AUTH = -1;

    /** One request that reached the stand-in. */
    public static class Request {
        public final String graphPath;
        public final Bundle parameters;
        public final String httpMethod;

        Request(String graphPath, Bundle parameters, String httpMethod) {
            this.graphPath = graphPath;
            this.parameters = parameters;
            this.httpMethod = httpMethod;
        }
    }

    public static final List<Request> REQUESTS = new ArrayList<Request>();

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    private final String appId;
    private String accessToken;
    private long accessExpires;

    public Facebook(String appId) {
        this.appId = appId;
    }

    public void authorize(Activity activity, String[] permissions, int activityCode,
            DialogListener listener) {
        // Unlike the SDK, no dialog opens and the permissions and activity code are ignored: a
        // fresh token is made and onComplete runs at once.
        setAccessToken(appId + "-" + UUID.randomUUID());
        setAccessExpires(System.currentTimeMillis() + 60 * 60 * 1000L);
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putString("expires_in", "3600");
        listener.onComplete(values);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessExpires(long time) {
        accessExpires = time;
    }

    public boolean isSessionValid() {
        return accessToken != null
                && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    public String request(String graphPath, Bundle parameters, String httpMethod)
            throws FileNotFoundException, MalformedURLException, IOException {
        synchronized (REQUESTS) {
            // Unlike the SDK, no HTTP request is sent: the call is only recorded, and the returned
            // id equals the request count.
            REQUESTS.add(new Request(graphPath, parameters, httpMethod));
            return "{\"id\":\"" + REQUESTS.size() + "\"}";
        }
    }
}
