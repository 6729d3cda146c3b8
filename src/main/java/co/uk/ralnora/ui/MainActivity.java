/*
 * Single activity that hosts every screen in R.id.main_fragment. The menu button shows the drawer
 * list, and picking a row swaps in that row's fragment through displayView and hides the list.
 * Each fragment calls back through FragmentLoad from onResume, so the activity sets the title from
 * the same string array the drawer shows. The block screen also calls back when its view is torn
 * down, so its choices reach the database.
 */
package co.uk.ralnora.ui;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import co.uk.ralnora.R;
import co.uk.ralnora.db.MySqLiteHelper;
import co.uk.ralnora.fragments.BlockImagesFragment;
import co.uk.ralnora.fragments.ChangePasscodeFragment;
import co.uk.ralnora.fragments.SelectionFragment;
import co.uk.ralnora.fragments.ShareFragment;
import co.uk.ralnora.fragments.TermsAndConditionsFragment;
import co.uk.ralnora.fragments.ViewTutorialFragment;
import co.uk.ralnora.interfaces.FragmentLoad;
import co.uk.ralnora.receivers.NetworkBroadcastReceiver;

public class MainActivity extends FragmentActivity implements FragmentLoad {

	private static final String TAG = "MAIN ACTIVITY";
	/**
	 * Set in onCreate; because they are static, they point at the most recently created
	 * MainActivity.
	 */
	public static Context mContext;
	public static Activity mActivity;
	String[] navDrawerItems;
	Button btnMenu;
	ListView listViewDrawer;
	NetworkBroadcastReceiver networkBroadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = this;
		mActivity = this;
		navDrawerItems = getResources().getStringArray(R.array.nav_drawer_items);
		btnMenu = (Button) findViewById(R.id.btnMenu);
		listViewDrawer = (ListView) findViewById(R.id.listview_drawer);
		listViewDrawer.setAdapter(new ArrayAdapter<String>(this,
				R.layout.listview_row, R.id.tvlistitem, navDrawerItems));
		listViewDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				displayView(position);
				listViewDrawer.setVisibility(View.GONE);
			}
		});
		btnMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listViewDrawer.setVisibility(View.VISIBLE);
			}
		});
		networkBroadcastReceiver = new NetworkBroadcastReceiver();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this activity.
		registerReceiver(networkBroadcastReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		// After a restart, the fragment manager restores the screen that was showing, so only a
		// fresh start opens Select Images.
		if (savedInstanceState == null) {
			displayView(0);
		}
	}

	void displayView(int position) {
		Fragment fragment;
		// Positions follow the order of nav_drawer_items; 0 and any position not listed open
		// Select Images.
		switch (position) {
		case 1:
			fragment = BlockImagesFragment.newInstance(this, this);
			break;
		case 2:
			fragment = ViewTutorialFragment.newInstance(this, this);
			break;
		case 3:
			fragment = ChangePasscodeFragment.newInstance(this, this);
			break;
		case 4:
			fragment = ShareFragment.newInstance(this, this);
			break;
		case 5:
			fragment = TermsAndConditionsFragment.newInstance(this, this);
			break;
		default:
			fragment = SelectionFragment.newInstance(this, this);
			break;
		}
		// commit is asynchronous, so the new fragment appears only when the main looper next runs.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_fragment, fragment).commit();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(networkBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onBlockImagesFragmentLoad(
			BlockImagesFragment block_images_fragment, int position) {
		// The index must lie within nav_drawer_items; BlockImagesFragment passes 1.
		setTitle(navDrawerItems[position]);
	}

	@Override
	public void onViewTutorialFragmentLoad(
			ViewTutorialFragment viewtutorial_fragment) {
		// The fixed indices in these callbacks must match the drawer order used in displayView.
		setTitle(navDrawerItems[2]);
	}

	@Override
	public void onShareFragmentLoad(ShareFragment share_fragment) {
		setTitle(navDrawerItems[4]);
	}

	@Override
	public void onChangePasscodeFragmentLoad(
			ChangePasscodeFragment changepasscode_fragment) {
		setTitle(navDrawerItems[3]);
	}

	@Override
	public void onTermsAndConditionsFragmentLoad(
			TermsAndConditionsFragment termsandconditions_fragment) {
		setTitle(navDrawerItems[5]);
	}

	@Override
	public void onShowSelectionFragmentLoad(
			SelectionFragment selection_fragment, int position,
			boolean bIsTutorial) {
		setTitle(navDrawerItems[position]);
	}

	/**
	 * Keeps the choices of the block screen: the blocked paths go into the
	 * database and the unblocked ones leave it.
	 */
	@Override
	public void onBlockImagesFragmentDestroyed() {
		MySqLiteHelper db = new MySqLiteHelper(this);
		// Paths already stored are skipped by the helper's conflict rule. Adds run before deletes,
		// so a path in both lists ends up not stored: with blocked [a] and unblocked [a, b], a is
		// added and then removed.
		for (String path : BlockImagesFragment.listOfBlockedImages) {
			db.addBlockedImage(path);
		}
		for (String path : BlockImagesFragment.listOfUnblockedImages) {
			db.deleteBlockedImage(path);
		}
		db.close();
	}
}
