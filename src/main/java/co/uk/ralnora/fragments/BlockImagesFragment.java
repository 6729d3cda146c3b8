/*
 * Screen for choosing which photos to block. onCreateView lists every media-store photo, loads the
 * stored blocked paths into the static listOfBlockedImages and empties listOfUnblockedImages. The
 * grid adapter and the block-all button edit those two lists. onDestroyView then hands them to the
 * activity, which writes them to the database. onResume and onDestroyView both call the
 * FragmentLoad listener, so it must be set before either runs.
 */
package co.uk.ralnora.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import co.uk.ralnora.R;
import co.uk.ralnora.adapter.ImageAdapterForBlocked;
import co.uk.ralnora.db.MySqLiteHelper;
import co.uk.ralnora.interfaces.FragmentLoad;

import java.util.ArrayList;
import java.util.List;

public class BlockImagesFragment extends Fragment {

	private static final String TAG = "BLOCK IMAGES FRAGMENT";
	/**
	 * Static, so newInstance can set it before the fragment is attached. onAttach sets it again
	 * from the host activity, which covers a fragment the system recreates without calling
	 * newInstance.
	 */
	static FragmentLoad mFragmentLoad;
	public static List<String> listOfBlockedImages = new ArrayList<String>();
	public static List<String> listOfUnblockedImages = new ArrayList<String>();
	/**
	 * Static, so the block-all toggle keeps its state for later instances of this screen.
	 */
	public static boolean bIsSelectAllInBlocked = false;
	GridView gridView;
	TextView tvNoSelectedImages;
	List<String> listImagePaths;
	ImageAdapterForBlocked adapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement FragmentLoad; any other activity makes this cast throw
		// ClassCastException.
		mFragmentLoad = (FragmentLoad) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		mFragmentLoad.onBlockImagesFragmentLoad(this, 1);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mFragmentLoad.onBlockImagesFragmentDestroyed();
	}

	public static Fragment newInstance(Context context,
			FragmentLoad mfragmentLoad) {
		Fragment f = new BlockImagesFragment();
		mFragmentLoad = mfragmentLoad;
		return f;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.block_images_fragment, null, true);
		gridView = (GridView) root
				.findViewById(R.id.gridViewPhotoGalleryBlocked);
		tvNoSelectedImages = (TextView) root
				.findViewById(R.id.tvNoSelectedImages);
		// Every photo is listed, blocked ones included.
		listImagePaths = SelectionFragment.getAllImagePaths(getActivity());
		MySqLiteHelper db = new MySqLiteHelper(getActivity());
		listOfBlockedImages = db.getAllBlockedImages();
		db.close();
		listOfUnblockedImages.clear();
		adapter = new ImageAdapterForBlocked(getActivity(), this,
				listImagePaths, listOfBlockedImages.size());
		gridView.setAdapter(adapter);

		root.findViewById(R.id.ivBlock).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Block all: with 3 photos and 1 blocked, the 2 missing paths are added,
						// the count becomes 3 and none stays unblocked. The next press moves all 3
						// to the unblocked list and sets the count to 0.
						if (!bIsSelectAllInBlocked) {
							for (String path : listImagePaths) {
								if (!listOfBlockedImages.contains(path)) {
									listOfBlockedImages.add(path);
								}
							}
							listOfUnblockedImages.removeAll(listImagePaths);
							ImageAdapterForBlocked.blockCount(listOfBlockedImages
									.size());
							bIsSelectAllInBlocked = true;
						} else {
							listOfUnblockedImages.addAll(listOfBlockedImages);
							listOfBlockedImages.clear();
							ImageAdapterForBlocked.blockCount(0);
							bIsSelectAllInBlocked = false;
						}
						adapter.notifyDataSetChanged();
					}
				});
		return root;
	}

	public void onBlockImagesFragmentLoad(int count) {
		tvNoSelectedImages.setText(count + " Blocked");
	}
}
