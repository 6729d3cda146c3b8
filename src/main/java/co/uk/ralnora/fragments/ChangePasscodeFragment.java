/*
 * Lets the user set a first passcode or replace an existing one, checking the input and storing it
 * in the "MyPrefs" shared preferences. onCreateView builds the form, limits every field to letters
 * and digits, and uses ShowSelectionActivity.isbPasswordSet to decide whether the old-passcode row
 * is shown. The confirm handler runs its checks in a fixed order: empty fields, then length 6 to
 * 16, then the old passcode (change path only), then new equal to confirm. The first failed check
 * shows a toast; if all pass, the passcode is saved and main_fragment is replaced with a
 * SelectionFragment. The host activity must implement FragmentLoad.
 */
package co.uk.ralnora.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.uk.ralnora.Photo_Application;
import co.uk.ralnora.R;
import co.uk.ralnora.interfaces.FragmentLoad;
import co.uk.ralnora.ui.ShowSelectionActivity;

public class ChangePasscodeFragment extends android.support.v4.app.Fragment {

	private static final String TAG = "CHANGE PASSCODE FRAGMENT";
	/**
	 * Static, so it is shared by every instance; whichever of newInstance or onAttach ran last
	 * decides which listener onResume notifies.
	 */
	static FragmentLoad mFragmentLoad;
	SharedPreferences.Editor editor;
	public static SharedPreferences sharedpreferences;
	boolean isPasswordSet;
	RelativeLayout rlOldPasscode;
	TextView tvOldPasscode, tvNewPasscode, tvConfirmPasscode;
	EditText etOldPascode, etNewPasscode, etConfirmNewPasscode;
	Button btnConfirm;
	static Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// Throws ClassCastException if the host activity does not implement FragmentLoad.
		mFragmentLoad = (FragmentLoad) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The host is told on every resume, not only the first, and receives this instance.
		mFragmentLoad.onChangePasscodeFragmentLoad(this);
	}

	/**
	 * Context and listener go into static fields rather than fragment arguments, so they are not
	 * saved with the fragment; onAttach overwrites both anyway.
	 */
	public static Fragment newInstance(Context context,
			FragmentLoad mfragmentLoad) {
		mContext = context;
		Fragment f = new ChangePasscodeFragment();
		mFragmentLoad = mfragmentLoad;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.change_passcode_fragment, null, true);
		rlOldPasscode = (RelativeLayout) root
				.findViewById(R.id.rlEnterPasscodeOld);
		tvOldPasscode = (TextView) root.findViewById(R.id.tvEnterOldPasscode);
		tvNewPasscode = (TextView) root.findViewById(R.id.tvEnterNewPasscode);
		tvConfirmPasscode = (TextView) root
				.findViewById(R.id.tvConfirmNewPasscode);
		etOldPascode = (EditText) root.findViewById(R.id.etEnterPasscodeOld);
		etNewPasscode = (EditText) root.findViewById(R.id.etEnterPasscodeNew);
		etConfirmNewPasscode = (EditText) root
				.findViewById(R.id.etEnterPasscodeConfirm);
		btnConfirm = (Button) root.findViewById(R.id.btnConfirm);
		// All three fields share the one filter instance; field initializers run before the
		// constructor body, so filter is already set by the time onCreateView runs.
		etOldPascode.setFilters(new InputFilter[] { filter });
		etNewPasscode.setFilters(new InputFilter[] { filter });
		etConfirmNewPasscode.setFilters(new InputFilter[] { filter });
		tvOldPasscode.setTypeface(Photo_Application.font_Light);
		tvNewPasscode.setTypeface(Photo_Application.font_Light);
		tvConfirmPasscode.setTypeface(Photo_Application.font_Light);
		etOldPascode.setHintTextColor(getResources().getColor(
				R.color.edittext_hintpasscode));
		etNewPasscode.setHintTextColor(getResources().getColor(
				R.color.edittext_hintpasscode));
		etConfirmNewPasscode.setHintTextColor(getResources().getColor(
				R.color.edittext_hintpasscode));
		// The same "MyPrefs" file holds both the IsPasswordSet flag and the password string.
		sharedpreferences = mContext.getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		// The stored flag is read only on the first view creation while isbFirstTime is true;
		// after that the static value is used, which this fragment sets to true whenever a
		// passcode is saved.
		if (ShowSelectionActivity.isbFirstTime) {
			ShowSelectionActivity.isbPasswordSet = sharedpreferences.getBoolean("IsPasswordSet", false);
			ShowSelectionActivity.isbFirstTime = false;
		}
		// The old-passcode label and row appear only when a passcode already exists, which matches
		// the two branches of the confirm handler.
		if (ShowSelectionActivity.isbPasswordSet) {
			tvOldPasscode.setVisibility(View.VISIBLE);
			rlOldPasscode.setVisibility(View.VISIBLE);

		} else {
			tvOldPasscode.setVisibility(View.GONE);
			rlOldPasscode.setVisibility(View.GONE);

		}
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// First-time path: only the new and confirm fields are checked, and the old field
				// is hidden.
				if (!ShowSelectionActivity.isbPasswordSet) {
					if (etNewPasscode.getText().length() > 0
							&& etConfirmNewPasscode.getText().length() > 0) {
						// A length above 5 and below 17 means 6 to 16 inclusive: "abc12" (5) is
						// rejected, a 16-character entry is accepted, and a 17-character entry is
						// rejected.
						if (etNewPasscode.getText().length() > 5
								&& etConfirmNewPasscode.getText().length() > 5
								&& etNewPasscode.getText().length() < 17
								&& etConfirmNewPasscode.getText().length() < 17) {
							if (etNewPasscode
									.getText()
									.toString()
									.equals(etConfirmNewPasscode.getText()
											.toString())) {
								// Must run before the fields are cleared below, because
								// saveInSharePreferences reads the passcode from etNewPasscode.
								saveInSharePreferences();
								ShowSelectionActivity.isbPasswordSet = true;

								Toast.makeText(getActivity(),
										"Passcode set.Thank You!",
										Toast.LENGTH_LONG).show();

								etNewPasscode.setText("");
								etConfirmNewPasscode.setText("");
								// addToBackStack(null) lets Back return to this form after the
								// replace.
								SelectionFragment selectionFragment = new SelectionFragment();
								FragmentTransaction fragTransaction = getFragmentManager()
										.beginTransaction();
								fragTransaction.replace(R.id.main_fragment,
										selectionFragment, "SelectionFragment");
								fragTransaction.addToBackStack(null);
								fragTransaction.commit();
							} else {
								Toast.makeText(
										getActivity(),
										"Passcode and confirm passcode are not same.",
										Toast.LENGTH_LONG).show();
							}

						} else {
							Toast.makeText(
									getActivity(),
									"Passcode should be minimum 6 and maximum 16 characters long.",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getActivity(),
								"Field cannot be empty.", Toast.LENGTH_LONG)
								.show();
					}

				} else {
					// Change path: all three fields must be non-empty before the length check.
					if (etOldPascode.getText().length() > 0
							&& etNewPasscode.getText().length() > 0
							&& etConfirmNewPasscode.getText().length() > 0) {
						if (etNewPasscode.getText().length() > 5
								&& etConfirmNewPasscode.getText().length() > 5
								&& etNewPasscode.getText().length() < 17
								&& etConfirmNewPasscode.getText().length() < 17) {
							editor = sharedpreferences.edit();
							// If no passcode is stored this is null, and String.equals(null) is
							// false, so the user gets the "correct old passcode" toast.
							String oldPasscode = sharedpreferences.getString("password", null);
							if (etOldPascode
									.getText()
									.toString()
									.equals(oldPasscode)) {
								if (etNewPasscode
										.getText()
										.toString()
										.equals(etConfirmNewPasscode.getText()
												.toString())) {
									
									ShowSelectionActivity.isbPasswordSet = true;
									// Only the password key is rewritten here, unlike
									// saveInSharePreferences, which also writes IsPasswordSet.
									editor.putString("password", etNewPasscode
											.getText().toString());
									editor.commit();

									Toast.makeText(getActivity(),
											"Passcode set.Thank You!",
											Toast.LENGTH_LONG).show();

									etOldPascode.setText("");
									etNewPasscode.setText("");
									etConfirmNewPasscode.setText("");
									SelectionFragment selectionFragment = new SelectionFragment();
									FragmentTransaction fragTransaction = getFragmentManager()
											.beginTransaction();
									fragTransaction.replace(R.id.main_fragment,
											selectionFragment,
											"SelectionFragment");
									fragTransaction.addToBackStack(null);
									fragTransaction.commit();
								} else {
									Toast.makeText(
											getActivity(),
											"Passcode and confirm passcode are not same.",
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(getActivity(),
										"Kindly enter correct old passcode.",
										Toast.LENGTH_LONG).show();
							}

						} else {
							Toast.makeText(
									getActivity(),
									"Passcode should be minimum 6 and maximum 16 characters long.",
									Toast.LENGTH_LONG).show();
						}

					} else {
						Toast.makeText(getActivity(),
								"Field cannot be empty.", Toast.LENGTH_LONG)
								.show();
					}
				}

			}
		});
		return root;
	}

	/**
	 * Returning "" drops the whole inserted chunk if any character is not a letter or digit, so
	 * pasting "ab1!" inserts nothing. Returning null keeps the input unchanged.
	 * Character.isLetterOrDigit also accepts non-ASCII letters and digits.
	 */
	public InputFilter filter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			for (int i = start; i < end; i++) {
				if (!Character.isLetterOrDigit(source.charAt(i))) {
					return "";
				}
			}

			return null;
		}
	};

	/**
	 * Writes the flag and the new passcode together with commit(), which writes synchronously. It
	 * is called only from the first-time path.
	 */
	void saveInSharePreferences() {
		editor = sharedpreferences.edit();
		editor.putBoolean("IsPasswordSet", true);
		editor.putString("password", etNewPasscode.getText().toString());
		editor.commit();
	}
}
