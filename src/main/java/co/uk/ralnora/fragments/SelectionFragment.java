/*
 * Select Images screen. It shows a grid of the media-store photos minus the blocked ones, and the
 * user picks photos into the static listOfSelectedImages. Play then starts ShowSelectionActivity
 * with those photos. The grid adapter and the select-all button share that list, and because it is
 * static, picks survive the screen being rebuilt. onResume reports row 0 to the FragmentLoad
 * listener, so the listener must be set first.
 */
package co.uk.ralnora.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import co.uk.ralnora.R;
import co.uk.ralnora.adapter.ImageAdapterForSelection;
import co.uk.ralnora.db.MySqLiteHelper;
import co.uk.ralnora.interfaces.FragmentLoad;
import co.uk.ralnora.ui.ShowSelectionActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectionFragment extends Fragment {

	private static final String TAG = "SELECTION FRAGMENT";
	static FragmentLoad mFragmentLoad;
	/**
	 * Holds paths, not grid positions, so a pick stays on the same photo when blocking removes
	 * others from the grid.
	 */
	public static List<String> listOfSelectedImages = new ArrayList<String>();
	public static boolean bIsSelectAll = false;
	GridView gridView;
	TextView tvNoImagesToDisplay, tvNoSelectedImages;
	List<String> listImagePaths;
	ImageAdapterForSelection adapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mFragmentLoad = (FragmentLoad) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		mFragmentLoad.onShowSelectionFragmentLoad(this, 0, false);
	}

	public static Fragment newInstance(Context context,
			FragmentLoad mfragmentLoad) {
		Fragment f = new SelectionFragment();
		mFragmentLoad = mfragmentLoad;
		return f;
	}

	/** The file paths of the phone's photos, from the media store. */
	public static List<String> getAllImagePaths(Context context) {
		List<String> paths = new ArrayList<String>();
		// Reads only the DATA column, which holds each photo's file path; no sort order is given.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// The resolver can return null, for example when the provider is unavailable; the result
		// is then an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		return paths;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.selection_fragment, null, true);
		gridView = (GridView) root
				.findViewById(R.id.gridViewPhotoGallerySelection);
		tvNoImagesToDisplay = (TextView) root
				.findViewById(R.id.tvNoImagesToDisplay);
		tvNoSelectedImages = (TextView) root
				.findViewById(R.id.tvNoSelectedImages);
		listImagePaths = getAllImagePaths(getActivity());
		MySqLiteHelper db = new MySqLiteHelper(getActivity());
		// Blocked photos are removed by exact path match.
		listImagePaths.removeAll(db.getAllBlockedImages());
		db.close();
		// When blocking leaves no photos, the empty-grid message is shown.
		if (listImagePaths.size() > 0) {
			tvNoImagesToDisplay.setVisibility(View.GONE);
		} else {
			tvNoImagesToDisplay.setVisibility(View.VISIBLE);
		}
		adapter = new ImageAdapterForSelection(getActivity(), this,
				listImagePaths);
		gridView.setAdapter(adapter);

		root.findViewById(R.id.ivSelect).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!bIsSelectAll) {
							// The list is cleared before adding, so a photo picked earlier is not
							// counted twice: with photo 1 already picked among 3 photos, the count
							// becomes 3, not 4.
							listOfSelectedImages.clear();
							listOfSelectedImages.addAll(listImagePaths);
							ImageAdapterForSelection
									.selectedCount(listOfSelectedImages.size());
							bIsSelectAll = true;
						} else {
							listOfSelectedImages.clear();
							ImageAdapterForSelection.selectedCount(0);
							bIsSelectAll = false;
						}
						adapter.notifyDataSetChanged();
					}
				});
		root.findViewById(R.id.ivPlaySelection).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ShowSelectionActivity.class);
						// Copied into a new ArrayList, which is Serializable, so the extra is a
						// snapshot that the show reads back as a list of paths.
						intent.putExtra("mylist", new ArrayList<String>(
								listOfSelectedImages));
						startActivity(intent);
					}
				});
		return root;
	}

	public void onShowSelectionFragmentLoad(int count) {
		// A count of 2 is written as "2 Selected".
		tvNoSelectedImages.setText(count + " Selected");
	}
}
