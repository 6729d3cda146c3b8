/*
 * Checks the Facebook share button on MainActivity with and without an active network. With no
 * network, a toast reports it and no Graph request is recorded. On Wi-Fi, the share posts a
 * message to me/feed, switches the main fragment to SelectionFragment titled "Select Images" and
 * stores an access token. A second share reuses that token. Each test empties Facebook.REQUESTS
 * and runs async work inline, so every assertion sees finished work.
 */
package co.uk.ralnora;

import static co.uk.ralnora.SelectionTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.uk.ralnora.fragments.SelectionFragment;
import co.uk.ralnora.ui.MainActivity;

import com.facebook.android.Facebook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Share on Facebook, through the stand-in, with and without a network. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    MainActivity activity;

    @Before
    public void start() throws Exception {
        // REQUESTS is a static list that outlives each test, so it must be emptied here or the
        // request counts below would include earlier tests.
        Facebook.REQUESTS.clear();
        // Runs AsyncTask work on the calling thread, so the post started by the click has finished
        // and shown its toast before share() reads it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = ScreensTest.start();
    }

    /** Sets the active network and sends the broadcast that the system sends on a change. */
    void network(NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
        // Changing the shadowed manager sends nothing by itself; the broadcast lets receivers of
        // connectivity changes see the new state.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    String share() {
        // Opening row 4 brings up the screen with BtnFacebook. share() returns the text of the
        // latest toast, which carries the outcome.
        MainActivityTest.openRow(activity, 4);
        activity.findViewById(R.id.BtnFacebook).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void withoutNetworkNothingIsPosted() {
        // A null network info means no active network at all.
        network(null);
        assertEquals("No network connection", share());
        assertTrue(Facebook.REQUESTS.isEmpty());
    }

    @Test
    public void signsInOncePostsTheMessageAndOpensSelectImages() {
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("Message posted on Facebook successfully.", share());
        assertEquals(1, Facebook.REQUESTS.size());
        Facebook.Request post = Facebook.REQUESTS.get(0);
        assertEquals("me/feed", post.graphPath);
        assertEquals("POST", post.httpMethod);
        assertEquals("I’m using Ralnora. You can download it here...", post.parameters.getString("message"));
        assertNotNull(post.parameters.getString("link"));
        assertNotNull(post.parameters.getString("description"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof SelectionFragment);
        assertEquals("Select Images", activity.getTitle().toString());

        // The token lives in the default-named preferences under access_token_facebook1. It is
        // read after the first share and compared after the second, showing the second share kept
        // the stored token instead of getting a new one.
        String token = activity.getSharedPreferences((String) null, Context.MODE_PRIVATE).getString("access_token_facebook1", null);
        assertNotNull(token);
        assertEquals("Message posted on Facebook successfully.", share());
        assertEquals(2, Facebook.REQUESTS.size());
        assertEquals(token, activity.getSharedPreferences((String) null, Context.MODE_PRIVATE).getString("access_token_facebook1", null));
    }
}
