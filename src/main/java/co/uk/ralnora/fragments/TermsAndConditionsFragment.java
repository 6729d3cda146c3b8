/*
 * Shows the terms and conditions screen. It renders a heading and body from string resources
 * through Html.fromHtml, so their markup appears as styled text, and applies the application's
 * fonts. The host activity must implement FragmentLoad and is notified on every resume.
 */
package co.uk.ralnora.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.uk.ralnora.Photo_Application;
import co.uk.ralnora.R;
import co.uk.ralnora.interfaces.FragmentLoad;

public class TermsAndConditionsFragment extends Fragment{

	private static final String TAG = "TERMS AND CONDITIONS FRAGMENT";
	static FragmentLoad mFragmentLoad;
	TextView tvHeading, tvTermsData;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host does not implement FragmentLoad.
		mFragmentLoad = (FragmentLoad) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		mFragmentLoad.onTermsAndConditionsFragmentLoad(this);
	}

	/**
	 * The context argument is ignored; only the listener is kept, in a static field.
	 */
	public static Fragment newInstance(Context context,
			FragmentLoad mfragmentLoad) {
		Fragment f = new TermsAndConditionsFragment();
		mFragmentLoad = mfragmentLoad;
		return f;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.terms_and_conditions_fragment, null, true);
		tvHeading = (TextView) root.findViewById(R.id.textviewHeading);
		tvTermsData = (TextView) root.findViewById(R.id.textviewTerms);
		tvHeading.setTypeface(Photo_Application.font_Light);
		tvTermsData.setTypeface(Photo_Application.font_Regular);
		
		tvHeading.setText(Html.fromHtml(getString(R.string.terms_and_conditions)));
		tvTermsData.setText(Html.fromHtml(getString(R.string.terms_data)));
		
		return root;
	}
}
