/*
 * Robolectric tests of Select Images and the passcode-locked show, plus helpers that the other
 * test classes import statically. The helpers idle the main looper after each action so posted
 * work and fragment transactions have run. They also rebind grid rows after a tap, so marker
 * visibility reflects the adapter's current state. chooseAndPlay walks the whole path from picking
 * photos to starting ShowSelectionActivity with the intent that Play builds.
 */
package co.uk.ralnora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import co.uk.ralnora.ui.MainActivity;
import co.uk.ralnora.ui.ShowSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Choosing photos on Select Images and the locked show that Play opens. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    static void idle() {
        // Runs every task queued on the main looper, such as fragment commits and posted
        // callbacks; without it those would not have run when the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps photo {@code position} of a grid whose rows show the thumbnail under {@code thumbnailId}. */
    static void tap(GridView grid, int position, int thumbnailId) {
        // The row at this position must already be laid out, or getChildAt returns null.
        grid.getChildAt(position).findViewById(thumbnailId).performClick();
        // Forces the grid to rebind its rows, so markers show the new state before marked reads
        // them.
        grid.invalidateViews();
        idle();
    }

    static boolean marked(GridView grid, int position, int markerId) {
        // A photo counts as marked only when its marker is VISIBLE; GONE and INVISIBLE both count
        // as unmarked.
        return grid.getChildAt(position).findViewById(markerId).getVisibility() == View.VISIBLE;
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Chooses photos 0 and 2 of three and presses Play; returns the show it starts. */
    static ShowSelectionActivity chooseAndPlay(List<String> photos) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        GridView grid = (GridView) activity.findViewById(R.id.gridViewPhotoGallerySelection);
        assertEquals(photos.size(), grid.getAdapter().getCount());
        // Taps 0, 1, 2 and then 1 again: photo 1 toggles off, leaving photos 0 and 2 chosen and a
        // count of 2.
        tap(grid, 0, R.id.imageview);
        tap(grid, 1, R.id.imageview);
        tap(grid, 2, R.id.imageview);
        tap(grid, 1, R.id.imageview);
        assertTrue(marked(grid, 0, R.id.imageViewSelect));
        assertFalse(marked(grid, 1, R.id.imageViewSelect));
        assertEquals("2 Selected", text(activity, R.id.tvNoSelectedImages));

        activity.findViewById(R.id.ivPlaySelection).performClick();
        // Robolectric records the started activity instead of launching it, so the test builds the
        // show itself from the same intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowSelectionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList(photos.get(0), photos.get(2)), intent.getSerializableExtra("mylist"));
        ShowSelectionActivity show = Robolectric.buildActivity(ShowSelectionActivity.class, intent).setup().get();
        idle();
        return show;
    }

    @Test
    public void selectAllMarksEveryPhotoAndAgainClearsThem() throws Exception {
        TestPhotos.setUp(3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        GridView grid = (GridView) activity.findViewById(R.id.gridViewPhotoGallerySelection);
        // Photo 1 is picked first, to show that select-all does not count it twice.
        tap(grid, 1, R.id.imageview);

        activity.findViewById(R.id.ivSelect).performClick();
        idle();
        for (int i = 0; i < 3; i++) {
            assertTrue(marked(grid, i, R.id.imageViewSelect));
        }
        assertEquals("3 Selected", text(activity, R.id.tvNoSelectedImages));

        activity.findViewById(R.id.ivSelect).performClick();
        idle();
        for (int i = 0; i < 3; i++) {
            assertFalse(marked(grid, i, R.id.imageViewSelect));
        }
        assertEquals("0 Selected", text(activity, R.id.tvNoSelectedImages));
    }

    @Test
    public void blockingAChosenPhotoLeavesTheOthersUnmarked() throws Exception {
        TestPhotos.setUp(3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        GridView grid = (GridView) activity.findViewById(R.id.gridViewPhotoGallerySelection);
        tap(grid, 0, R.id.imageview);
        tap(grid, 1, R.id.imageview);
        // Blocking photo 0 on the block screen and then returning saves the block and rebuilds
        // Select Images without that photo.
        tap(BlockImagesTest.blockGrid(activity), 0, R.id.ivBlockedFragment);
        MainActivityTest.openRow(activity, 0);
        grid = (GridView) activity.findViewById(R.id.gridViewPhotoGallerySelection);
        // Only photos 1 and 2 remain, now at positions 0 and 1, and the mark stays on photo 1
        // because picks are stored by path.
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(marked(grid, 0, R.id.imageViewSelect));
        assertFalse(marked(grid, 1, R.id.imageViewSelect));
    }

    @Test
    public void noPhotosShowsTheEmptyMessage() throws Exception {
        MainActivity activity = ScreensTest.start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoImagesToDisplay).getVisibility());
    }

    /** Fills the passcode dialog and confirms it. */
    static void enter(Dialog dialog, String passcode) {
        ((EditText) dialog.findViewById(R.id.etPassword)).setText(passcode);
        dialog.findViewById(R.id.btnSavePassword).performClick();
        idle();
    }

    @Test
    public void showSwipesTheChosenPhotosAndIsLeftOnlyWithThePasscode() throws Exception {
        List<String> photos = TestPhotos.setUp(3);
        ShowSelectionActivity show = chooseAndPlay(photos);
        ViewPager pager = (ViewPager) show.findViewById(R.id.pagerShowSelection);
        // Two photos were chosen, so the pager has two pages and the no-photos message is hidden.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, show.findViewById(R.id.tvNoImagesToScroll).getVisibility());
        pager.setCurrentItem(1);
        idle();
        assertEquals(1, pager.getCurrentItem());
        // Back does not leave the show; only the passcode does.
        show.onBackPressed();
        assertFalse(show.isFinishing());

        show.findViewById(R.id.tvDoneShowSelection).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no passcode saved, the dialog shows its set-passcode label, so this first entry
        // sets the code.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvsetPasscode).getVisibility());
        enter(dialog, "abc12");
        // Setting the code here follows the same 6-to-16 length rule.
        assertEquals("Passcode should be minimum 6 and maximum 16 characters long.", ShadowToast.getTextOfLatestToast());
        enter(dialog, "abc123");
        assertFalse(dialog.isShowing());
        // The accepted code is stored in the private MyPrefs preferences under the key password.
        assertEquals("abc123", show.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("password", null));

        show.findViewById(R.id.tvDoneShowSelection).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Now that a code exists, the label is hidden and the dialog checks entries against the
        // stored code.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvsetPasscode).getVisibility());
        enter(dialog, "abc124");
        assertEquals("Please enter correct passcode.", ShadowToast.getTextOfLatestToast());
        assertFalse(show.isFinishing());
        // Only the matching code finishes the show.
        enter(dialog, "abc123");
        assertTrue(show.isFinishing());
    }

    @Test
    public void passcodeDialogRefusesEmptyKeepsOnlyLettersAndDigitsAndIsShownOnce() throws Exception {
        TestPhotos.setUp(0);
        Intent intent = new Intent().putExtra("mylist", new ArrayList<String>());
        ActivityController<ShowSelectionActivity> controller = Robolectric.buildActivity(ShowSelectionActivity.class, intent).setup();
        ShowSelectionActivity show = controller.get();
        assertEquals(View.VISIBLE, show.findViewById(R.id.tvNoImagesToScroll).getVisibility());
        show.findViewById(R.id.tvDoneShowSelection).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cycling the activity through stop and resume must not open a second dialog: the latest
        // dialog is still the first one.
        controller.pause().stop().restart().start().resume();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        enter(dialog, "");
        // This toast has no full stop, unlike the empty-field toast on the Change Passcode screen.
        assertEquals("Field cannot be empty", ShadowToast.getTextOfLatestToast());
        // A code with a character other than a letter or digit leaves the field empty and the
        // dialog still open.
        enter(dialog, "abc-12345");
        assertEquals("", ((EditText) dialog.findViewById(R.id.etPassword)).getText().toString());
        assertTrue(dialog.isShowing());
    }
}
