/*
 * Robolectric tests of the Change Passcode, View Tutorial and Terms screens, each reached through
 * MainActivityTest.openRow from an app started with no photos. The passcode test follows the order
 * of rules that the toasts reveal. It then checks in ShowSelectionActivity that the lock accepts
 * the changed passcode.
 */
package co.uk.ralnora;

import static co.uk.ralnora.SelectionTest.idle;
import static co.uk.ralnora.SelectionTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;

import co.uk.ralnora.fragments.SelectionFragment;
import co.uk.ralnora.ui.MainActivity;
import co.uk.ralnora.ui.ShowSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Change Passcode, View Tutorial and Terms and Conditions, each opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Expected toast for a passcode outside 6 to 16 characters; SelectionTest checks the same text
     * in the show's dialog.
     */
    static final String LENGTH_RULE = "Passcode should be minimum 6 and maximum 16 characters long.";

    static MainActivity start() throws Exception {
        TestPhotos.setUp(0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Only the latest toast is checked, so each step must raise a toast of its own, or the
     * previous toast would still match.
     */
    static void confirm(MainActivity activity, String oldCode, String newCode, String confirmCode, String toast) {
        ((EditText) activity.findViewById(R.id.etEnterPasscodeOld)).setText(oldCode);
        ((EditText) activity.findViewById(R.id.etEnterPasscodeNew)).setText(newCode);
        ((EditText) activity.findViewById(R.id.etEnterPasscodeConfirm)).setText(confirmCode);
        activity.findViewById(R.id.btnConfirm).performClick();
        idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passcodeIsSetThenChangedAndTheShowTakesTheNewOne() throws Exception {
        MainActivity activity = start();
        MainActivityTest.openRow(activity, 3);
        // With no passcode set yet, the old-passcode row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rlEnterPasscodeOld).getVisibility());
        // Emptiness is checked before length and match; here only the confirm field is filled.
        confirm(activity, "", "", "abc123", "Field cannot be empty.");
        confirm(activity, "", "abc12", "abc12", LENGTH_RULE);
        confirm(activity, "", "abc123", "abc124", "Passcode and confirm passcode are not same.");
        confirm(activity, "", "abc123", "abc123", "Passcode set.Thank You!");
        // A successful set returns to Select Images.
        assertEquals("Select Images", activity.getTitle().toString());

        MainActivityTest.openRow(activity, 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlEnterPasscodeOld).getVisibility());
        // Once a passcode exists, the old field is required too, and length is checked before the
        // old code is compared. In the next step abc123 is correct but xyz78 has 5 characters, so
        // the length toast is shown.
        confirm(activity, "", "xyz789", "xyz789", "Field cannot be empty.");
        confirm(activity, "abc123", "xyz78", "xyz78", LENGTH_RULE);
        confirm(activity, "abc124", "xyz789", "xyz789", "Kindly enter correct old passcode.");
        confirm(activity, "abc123", "xyz789", "xyz780", "Passcode and confirm passcode are not same.");
        confirm(activity, "abc123", "xyz789", "xyz789", "Passcode set.Thank You!");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof SelectionFragment);

        // An empty list is enough to open the show and reach Done and its passcode dialog.
        Intent intent = new Intent().putExtra("mylist", new ArrayList<String>());
        ShowSelectionActivity show = Robolectric.buildActivity(ShowSelectionActivity.class, intent).setup().get();
        show.findViewById(R.id.tvDoneShowSelection).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPassword)).setText("xyz789");
        // Finishing on xyz789 shows that the lock reads the passcode Change Passcode saved.
        dialog.findViewById(R.id.btnSavePassword).performClick();
        assertTrue(show.isFinishing());
    }

    static int dotColour(MainActivity activity, int id) {
        // Requires the dot's background to be a GradientDrawable; returns its default fill colour.
        return ((GradientDrawable) activity.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void tutorialPagesMoveWithNextAndSkipOpensSelectImages() throws Exception {
        MainActivity activity = start();
        MainActivityTest.openRow(activity, 2);
        Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
        assertEquals(3, gallery.getCount());
        assertEquals(0, gallery.getSelectedItemPosition());
        int selected = dotColour(activity, R.id.tvPosition1);
        int unselected = dotColour(activity, R.id.tvPosition2);
        assertTrue(selected != unselected);

        for (int page = 1; page <= 3; page++) {
            activity.findViewById(R.id.tvNext).performClick();
            idle();
            // Next moves from page 0 to 1 to 2 and stays on the last page, so the third press
            // leaves position 2.
            assertEquals(Math.min(page, 2), gallery.getSelectedItemPosition());
        }
        // The dot colours follow the page: dot 1 now has the unselected colour and dot 3 the
        // selected one.
        assertEquals(unselected, dotColour(activity, R.id.tvPosition1));
        assertEquals(selected, dotColour(activity, R.id.tvPosition3));

        activity.findViewById(R.id.tvSkip).performClick();
        idle();
        assertEquals("Select Images", activity.getTitle().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof SelectionFragment);
    }

    @Test
    public void termsShowTheirHeadingAndText() throws Exception {
        MainActivity activity = start();
        MainActivityTest.openRow(activity, 5);
        // Both texts must equal their string resources exactly.
        assertEquals(activity.getString(R.string.terms_and_conditions), text(activity, R.id.textviewHeading));
        assertEquals(activity.getString(R.string.terms_data), text(activity, R.id.textviewTerms));
    }
}
