/*
 * Posts a fixed message with a store link to the user's Facebook wall using the Facebook Android
 * SDK. The button first checks NetworkBroadcastReceiver.ms_bIsNetworkAvailable, then
 * loginToFacebook restores any saved token and expiry. It authorizes through a dialog when the
 * session is not valid; on a valid session or a completed authorization it shows a progress dialog
 * and starts PostingOnFacebookTask. The task runs postToWall off the UI thread, then on the UI
 * thread dismisses the dialog, toasts the outcome and replaces main_fragment with a
 * SelectionFragment. The host activity must implement FragmentLoad.
 */
package co.uk.ralnora.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import co.uk.ralnora.R;
import co.uk.ralnora.interfaces.FragmentLoad;
import co.uk.ralnora.receivers.NetworkBroadcastReceiver;
import co.uk.ralnora.ui.MainActivity;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class ShareFragment extends Fragment {

	private static final String TAG = "SHARE FRAGMENT";
	private static String APP_ID = "YOUR_FACEBOOK_APP_ID";

	private Facebook facebook;
	private AsyncFacebookRunner mAsyncRunner;
	String FILENAME = "AndroidSSO_data";
	Button btnFacebook;
	public static SharedPreferences mSharedPreferences;
	static Context mContext;
	static FragmentLoad mFragmentLoad;
	/**
	 * Static and reassigned for each post; each PostingOnFacebookTask keeps its own reference, so
	 * it dismisses the dialog it was given.
	 */
	public static ProgressDialog pDialog;
	/**
	 * Written by postToWall on the background thread and read in onPostExecute; AsyncTask makes
	 * doInBackground's writes visible to onPostExecute.
	 */
	boolean bIsPosted;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		mFragmentLoad = (FragmentLoad) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		mFragmentLoad.onShareFragmentLoad(this);
	}

	public static android.support.v4.app.Fragment newInstance(Context context,
			FragmentLoad mfragmentLoad) {
		mContext = context;
		Fragment f = new ShareFragment();
		mFragmentLoad = mfragmentLoad;
		return f;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.share_fragment,
				null, true);
		btnFacebook = (Button) root.findViewById(R.id.BtnFacebook);
		// A new client is built on each view creation, so the session state lives only as long as
		// this view, apart from what is saved in preferences.
		facebook = new Facebook(APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(facebook);
		// loginToFacebook reassigns this reference before reading the token, so the token keys use
		// the preferences opened there, not this "MyPrefs" instance.
		mSharedPreferences = getActivity().getApplicationContext()
				.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		btnFacebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The flag is a static kept by NetworkBroadcastReceiver; when it is false, no
				// login or post is attempted.
				if (NetworkBroadcastReceiver.ms_bIsNetworkAvailable) {
					loginToFacebook();
				} else {
					Toast.makeText(mContext,
							"No network connection", Toast.LENGTH_LONG).show();
				}

			}
		});
		return root;
	}

	public void loginToFacebook() {
		mSharedPreferences = mContext.getSharedPreferences((String) null,
				Context.MODE_PRIVATE);
		// A missing token yields null and a missing expiry yields 0; each is applied only when
		// present, so the client's defaults stay for absent values.
		String access_token = mSharedPreferences.getString(
				"access_token_facebook1", null);
		long expires = mSharedPreferences.getLong("access_expires_facebook1", 0);
		if (access_token != null) {
			facebook.setAccessToken(access_token);
		}
		if (expires != 0) {
			facebook.setAccessExpires(expires);
		}
		// A valid restored session posts at once; otherwise authorization comes first, and posting
		// starts only from onComplete.
		if (!facebook.isSessionValid()) {
			Log.e("", "Facebook:IF");
			// Authorization is started on MainActivity.mActivity with FORCE_DIALOG_AUTH. On cancel
			// or error the listener does nothing, so no dialog is shown and nothing is posted.
			facebook.authorize(MainActivity.mActivity, new String[] { "email",
					"publish_stream" }, Facebook.FORCE_DIALOG_AUTH,
					new Facebook.DialogListener() {
						public void onCancel() {

						}
						public void onComplete(Bundle values) {
							// Saving the token and expiry lets the next loginToFacebook skip
							// authorization while the session is still valid.
							SharedPreferences.Editor editor = mSharedPreferences
									.edit();
							editor.putString("access_token_facebook1",
									facebook.getAccessToken());
							editor.putLong("access_expires_facebook1",
									facebook.getAccessExpires());
							editor.commit();
							
							pDialog = new ProgressDialog(mContext);
							pDialog.setMessage("Posting on Facebook...");
							pDialog.setCancelable(false);
							pDialog.show();
							
							new PostingOnFacebookTask(pDialog).execute();
							}

						public void onFacebookError(FacebookError fberror) {

						}

						public void onError(DialogError arg0) {

						}
					});
		} else {
			Log.e("", "Facebook:ELSE");
			pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Posting on Facebook...");
            pDialog.setCancelable(false);
            pDialog.show();
            
            new PostingOnFacebookTask(pDialog).execute();

		}
	}

	/**
	 * Runs a blocking request, so it is called from the task's doInBackground. bIsPosted is reset
	 * first and set only if request returns without throwing; the response body is not examined.
	 */
	public void postToWall() {
		Bundle parameters = new Bundle();
		parameters.putString("link",
				"https://play.google.com/store/apps/details?id=co.uk.ralnora");
		parameters
				.putString("message", "I’m using Ralnora. You can download it here...");
		parameters.putString("description",
				" Ralnora – Private Eye Photo Lock for Android!");

		bIsPosted = false;
		try {
			facebook.request("me/feed", parameters, "POST");
			bIsPosted = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	 /**
	  * Carries the progress dialog from loginToFacebook to onPostExecute; the actual request is in
	  * the outer postToWall.
	  */
	 private class PostingOnFacebookTask extends AsyncTask<Void, Void, Void> {
	        ProgressDialog dialog;
	 
	        public PostingOnFacebookTask(ProgressDialog dialog) {
	            this.dialog = dialog;
	        }
	 
	        @Override
	        protected void onPreExecute() {
	        }
	 
	        @Override
	        protected void onPostExecute(Void Result) {
	            if (dialog != null)
	                dialog.dismiss();
	            Toast.makeText(mContext, bIsPosted ? "Message posted on Facebook successfully."
	            		: "Message could not be posted on Facebook.", Toast.LENGTH_LONG).show();
	            // If the fragment has been detached, getActivity() returns null; the resulting
	            // exception is caught and printed, so the toast still appears but no navigation
	            // happens.
	            try {
					Fragment selectionFragment = SelectionFragment.newInstance(mContext, mFragmentLoad);
					getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, selectionFragment, "SelectionFragment")
	                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
	 
	        @Override
	        protected Void doInBackground(Void... args) {
	            postToWall();
	            return null;
	        }
	 
	    }
}
