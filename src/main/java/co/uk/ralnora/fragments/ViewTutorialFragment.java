/*
 * Runs a three-page tutorial in a Gallery with three indicator TextViews. The selection listener
 * records the current page and highlights only its indicator; Next moves one page forward and
 * stops at the last one. Skip replaces main_fragment with a SelectionFragment. The host activity
 * must implement FragmentLoad and is notified on every resume.
 */
package co.uk.ralnora.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import co.uk.ralnora.Photo_Application;
import co.uk.ralnora.R;
import co.uk.ralnora.adapter.ViewTutorialAdapter;
import co.uk.ralnora.interfaces.FragmentLoad;
import co.uk.ralnora.ui.MainActivity;

public class ViewTutorialFragment extends Fragment {

	private static final String TAG = "VIEW TUTORIAL FRAGMENT";
	TextView tvSkip, tvNext, tvPosition1, tvPosition2, tvPosition3;
	static FragmentLoad mFragmentLoad;
	/**
	 * Last selected Gallery index, updated by the selection listener and read by Next.
	 */
	int position;
	Gallery gallery;
	static Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		mFragmentLoad = (FragmentLoad) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		mFragmentLoad.onViewTutorialFragmentLoad(this);
	}

	public static Fragment newInstance(Context context,
			FragmentLoad mfragmentLoad) {
		mContext = context;
		Fragment f = new ViewTutorialFragment();
		mFragmentLoad = mfragmentLoad;
		return f;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.view_tutorial_fragment, null,true);
		tvSkip = (TextView) root.findViewById(R.id.tvSkip);
		tvNext = (TextView) root.findViewById(R.id.tvNext);
		gallery = (Gallery) root.findViewById(R.id.gallery);
		tvPosition1 = (TextView) root.findViewById(R.id.tvPosition1);
		tvPosition2 = (TextView) root.findViewById(R.id.tvPosition2);
		tvPosition3 = (TextView) root.findViewById(R.id.tvPosition3);
		tvSkip.setTypeface(Photo_Application.font_SemiBold);
		tvNext.setTypeface(Photo_Application.font_SemiBold);
		
		// The adapter is built with MainActivity.mContext rather than this fragment's context.
		gallery.setAdapter(new ViewTutorialAdapter(MainActivity.mContext));
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int pos,
					long id) {
				position = pos;
				// Clearing all three indicators first leaves exactly one highlighted for positions
				// 0 to 2; any other index leaves none highlighted.
				resetTextBackground();
				if (pos == 0) {
					tvPosition1.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.textshape_selected));
				} else if (pos == 1) {
					tvPosition2.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.textshape_selected));
				} else if (pos == 2) {
					tvPosition3.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.textshape_selected));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		tvSkip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Fragment selectionFragment = SelectionFragment.newInstance(mContext, mFragmentLoad);
				// Added to the back stack, so Back returns to the tutorial.
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.main_fragment, selectionFragment, "SelectionFragment")
						.addToBackStack(null).commit();
			}
		});
		
		tvNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Advances only from pages 0 and 1: from 1 it selects 2, and at 2 nothing happens.
				// The selection listener then updates position and the indicators.
				if (position<2) {
					gallery.setSelection(position+1);
				}
				
			}
		});
		return root;
	}

	/**
	 * Sets all three indicators to the unselected shape; called before each highlight.
	 */
	void resetTextBackground() {
		tvPosition1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.textshape_unselected));
		tvPosition2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.textshape_unselected));
		tvPosition3.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.textshape_unselected));
	}
}
