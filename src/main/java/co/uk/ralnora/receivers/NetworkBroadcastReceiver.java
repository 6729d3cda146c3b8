/*
 * Recomputes a static connectivity flag on each broadcast it receives. MainActivity registers it
 * for CONNECTIVITY_ACTION, and the flag reads false until the first broadcast arrives.
 */
package co.uk.ralnora.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps ms_bIsNetworkAvailable in step with the phone's active network.
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

	public static boolean ms_bIsNetworkAvailable = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network, NetworkInfo is null, which counts as offline.
		ms_bIsNetworkAvailable = networkInfo != null && networkInfo.isConnected();
	}
}
