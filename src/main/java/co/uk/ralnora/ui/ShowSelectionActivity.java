/*
 * Shows a swipeable pager of the image paths passed in the intent under "mylist", and lets the
 * user leave the screen only through a passcode dialog opened from the Done label. While no
 * passcode exists, the dialog saves a new 6–16 character alphanumeric passcode in the "MyPrefs"
 * preferences. Once one exists, the dialog compares the entry with the stored string and finishes
 * the activity on a match. Whether a passcode is set is cached in static fields that are read from
 * preferences once per process. The dialog-open flag and the current page survive recreation
 * through the saved-instance bundle, and onResume reopens the dialog when that flag is set.
 */
package co.uk.ralnora.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import co.uk.ralnora.Photo_Application;
import co.uk.ralnora.R;
import co.uk.ralnora.adapter.PageViewerImageAdapter;

import java.util.ArrayList;

public class ShowSelectionActivity extends Activity 
{
	private Context mContext;
	ViewPager viewPagerShowSelection;
	PageViewerImageAdapter adapter;
	private static final String TAG = "SHOW SELECTION ACTIVITY";
	TextView tvDone;
	public static final String MyPREFERENCES = "MyPrefs"; 
	public static final String PASSWORD = "password";
	public static final String IS_PASSWORD_SET = "IsPasswordSet";
	/**
	 * Static, so every instance shares it, and it is reassigned on each onCreate.
	 */
	public static SharedPreferences sharedpreferences;

	/**
	 * Process-wide cache of IS_PASSWORD_SET. The set-passcode dialog updates it directly, so later
	 * instances never need to re-read preferences.
	 */
	public static boolean isbPasswordSet = false;
	SharedPreferences.Editor editor;
	EditText etPassword;
	Button btnConfirm;
	TextView tvNoImagesToDisplay;
	boolean bIsDialogShown = false;
	Dialog passcodeDialog;
	int nImagePosition = 0;
	TextView tvsetPasscodeAlert;
	InputMethodManager inputMethodManager;
	public static boolean isbFirstTime = true;
	
	/**
	 * With the back key ignored, a correct passcode is the only path in this class that calls
	 * finish.
	 */
	@Override
	public void onBackPressed() {
		//do nothing
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_selection);

		mContext = this;
		
		viewPagerShowSelection = (ViewPager)findViewById(R.id.pagerShowSelection);
		tvDone = (TextView)findViewById(R.id.tvDoneShowSelection);
		tvDone.setTypeface(Photo_Application.font_SemiBold);
		tvNoImagesToDisplay = (TextView)findViewById(R.id.tvNoImagesToScroll);
		tvNoImagesToDisplay.setTypeface(Photo_Application.font_SemiBold);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		// The guard makes preferences the source only for the first instance in a process.
		// Afterwards the static value, which the dialog may have changed, is used.
		if(isbFirstTime)
		{
		isbPasswordSet = sharedpreferences.getBoolean(IS_PASSWORD_SET, false);
		isbFirstTime = false;
		}
		final ArrayList<String> myList = (ArrayList<String>) getIntent().getSerializableExtra ("mylist");

		// An empty list reveals the "no images" text while the pager is still given the empty
		// adapter.
		if(myList.size()>0)
		{
			tvNoImagesToDisplay.setVisibility(View.GONE);
		}
		else
		{
			tvNoImagesToDisplay.setVisibility(View.VISIBLE);
		}
		adapter = new PageViewerImageAdapter(ShowSelectionActivity.this, myList);
		viewPagerShowSelection.setAdapter(adapter);
		// On a fresh create nImagePosition is still 0, so the pager starts at the first image.
		viewPagerShowSelection.setCurrentItem(nImagePosition);
		viewPagerShowSelection.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{

			@Override
			public void onPageSelected(int position) 
			{

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) 
			{
				// Keeps the index of the page being scrolled, so onSaveInstanceState can store it.
				nImagePosition = position;
				if(myList != null && myList.size()>0)
				{
					if(position == myList.size()-1)
					{
					}

				}

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}
		});


		tvDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				showDialog();

			}
		});

	}

 // Rejects any input that contains characters other than letters and digits
 public InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(final CharSequence source, final int start, final int end,
                final Spanned dest, final int dstart, final int dend) {


                // Scans only the newly inserted span [start, end). One non-alphanumeric character
                // rejects the whole insertion, so pasting "ab-c" inserts nothing.
                for (int i = start; i < end; i++) {

                        if (!Character.isLetterOrDigit(source.charAt(i))) {
                                // Returning an empty string replaces the inserted text with
                                // nothing.
                                return "";
                        }
                }

                // Returning null tells the framework to accept the insertion unchanged.
                return null;
        }
};


void showDialog()
{
	
	final Dialog dialog = new Dialog(mContext);
	// Kept in a field so onResume can check whether a dialog is already on screen.
	passcodeDialog = dialog;
	dialog.setContentView(R.layout.dialog_password);
	// Both settings keep the dialog from being dismissed without the confirm button.
	dialog.setCanceledOnTouchOutside(false);
	dialog.setCancelable(false);

	etPassword = (EditText)dialog.findViewById(R.id.etPassword);
	btnConfirm = (Button)dialog.findViewById(R.id.btnSavePassword);
	tvsetPasscodeAlert = (TextView)dialog.findViewById(R.id.tvsetPasscode);
	etPassword.setFilters(new InputFilter[]{ filter });
	tvsetPasscodeAlert.setTypeface(Photo_Application.font_Regular);
	etPassword.setHintTextColor(getResources().getColor(R.color.edittext_hintpasscode));
	if(!isbPasswordSet)
	{
		tvsetPasscodeAlert.setVisibility(View.VISIBLE);
		dialog.setTitle("Please set your Passcode");
		
		btnConfirm.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				if(etPassword.getText().length()>0)
				{
					// Accepts lengths 6 to 16 inclusive: 5 characters show the toast, 6 or 16 are
					// saved.
					if(etPassword.getText().length()>5 && etPassword.getText().length()<17)
					{
						isbPasswordSet = true;
						editor = sharedpreferences.edit();
						editor.putBoolean(IS_PASSWORD_SET, true);
						editor.putString(PASSWORD, etPassword.getText().toString());
						// commit writes synchronously, so the flag and passcode are on disk before
						// the dialog closes.
						editor.commit();
						dialog.dismiss();
						bIsDialogShown = false;
					}
					else
					{
						Toast.makeText(ShowSelectionActivity.this, "Passcode should be minimum 6 and maximum 16 characters long.", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(getBaseContext(), "Field cannot be empty", Toast.LENGTH_LONG).show();
				}

			}
		});

		dialog.show();

	}
	else
	{
		tvsetPasscodeAlert.setVisibility(View.GONE);
		etPassword.setText("");
		dialog.setTitle("Please enter Passcode");
		btnConfirm.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				if(etPassword.getText().length()>0)
				{
					// If no passcode string is stored, a non-empty entry has no effect and shows
					// no message.
					if(sharedpreferences.contains(PASSWORD))
					{
						String savedPassword = sharedpreferences.getString(PASSWORD, "");
						if(etPassword.getText().toString().equals(savedPassword))
						{
							// finish the activity
							dialog.dismiss();
							bIsDialogShown = false;
							finish();
						}
						else
						{
							Toast.makeText(getBaseContext(), "Please enter correct passcode.", Toast.LENGTH_LONG).show();
						}
					}
				}
				else
				{
					Toast.makeText(getBaseContext(), "Field cannot be empty", Toast.LENGTH_LONG).show();
				}

			}
		});
		dialog.show();
	}
	
	// Set after either branch shows its dialog; each successful confirm resets it to false.
	bIsDialogShown = true;
	// Uses the Done label's window token to close any keyboard left open when the dialog appears.
	inputMethodManager.hideSoftInputFromWindow(tvDone.getWindowToken(), 0);

}

@Override
protected void onSaveInstanceState(Bundle outState) {

	// These keys must match the ones read back in onRestoreInstanceState.
	outState.putBoolean("isDialogShown", bIsDialogShown);
	outState.putInt("image_position", nImagePosition);
	super.onSaveInstanceState(outState);
}


@Override
protected void onRestoreInstanceState(Bundle savedInstanceState) 
{
	super.onRestoreInstanceState(savedInstanceState);
	if(savedInstanceState != null)
	{
		// Restoration runs before onResume, so this flag decides whether onResume rebuilds the
		// dialog after recreation.
		bIsDialogShown = savedInstanceState.getBoolean("isDialogShown",false);
		nImagePosition = savedInstanceState.getInt("image_position",0);
	}
	
	
}

@Override
protected void onResume() {
	super.onResume();
	// A dialog still open from before the pause is not shown again.
	if(bIsDialogShown && (passcodeDialog == null || !passcodeDialog.isShowing()))
	{
		showDialog();
	}
}




}
