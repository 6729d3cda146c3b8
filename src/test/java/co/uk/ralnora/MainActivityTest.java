/*
 * Robolectric tests of drawer navigation and screen restoration. openRow presses the menu button
 * and clicks a drawer row, idling the main looper so the fragment transaction has run. SCREENS
 * lists the fragment class expected at each row. The second test also clears static fields before
 * rebuilding, to mimic a process that lost its statics.
 */
package co.uk.ralnora;

import static co.uk.ralnora.SelectionTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import co.uk.ralnora.fragments.BlockImagesFragment;
import co.uk.ralnora.fragments.ChangePasscodeFragment;
import co.uk.ralnora.fragments.SelectionFragment;
import co.uk.ralnora.fragments.ShareFragment;
import co.uk.ralnora.fragments.TermsAndConditionsFragment;
import co.uk.ralnora.fragments.ViewTutorialFragment;
import co.uk.ralnora.interfaces.FragmentLoad;
import co.uk.ralnora.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Starts the app and opens each screen from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Index i holds the fragment class that displayView opens for row i.
     */
    static final Class<?>[] SCREENS = { SelectionFragment.class, BlockImagesFragment.class,
            ViewTutorialFragment.class, ChangePasscodeFragment.class, ShareFragment.class,
            TermsAndConditionsFragment.class };

    /** Opens drawer row {@code position} of the activity's menu. */
    public static void openRow(MainActivity activity, int position) {
        ListView drawer = (ListView) activity.findViewById(R.id.listview_drawer);
        activity.findViewById(R.id.btnMenu).performClick();
        idle();
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // getChildAt needs the row to be laid out already, so the position must be a visible row.
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        idle();
    }

    @Test
    public void startsOnSelectImagesAndEachDrawerRowOpensItsScreen() throws Exception {
        MainActivity activity = ScreensTest.start();
        assertEquals("Select Images", activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.listview_drawer).getVisibility());

        String[] rows = activity.getResources().getStringArray(R.array.nav_drawer_items);
        // Rows are visited from last to first. Each must set its title, put the right fragment in
        // main_fragment and hide the drawer.
        for (int position = rows.length - 1; position >= 0; position--) {
            openRow(activity, position);
            assertEquals(rows[position], activity.getTitle().toString());
            assertTrue(SCREENS[position].isInstance(activity.getSupportFragmentManager()
                    .findFragmentById(R.id.main_fragment)));
            assertEquals(View.GONE, activity.findViewById(R.id.listview_drawer).getVisibility());
        }
    }

    @Test
    public void eachScreenComesBackWhenTheSystemRestartsTheProcess() throws Exception {
        TestPhotos.setUp(0);
        for (int position = 0; position < SCREENS.length; position++) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            openRow(controller.get(), position);
            String title = controller.get().getTitle().toString();
            Bundle state = new Bundle();
            // The saved Bundle carries the fragment manager's state, including which screen was
            // showing.
            controller.pause().saveInstanceState(state).stop().destroy();
            for (Class<?> screen : SCREENS) {
                for (Field field : screen.getDeclaredFields()) {
                    // field.set(null, null) works only on static fields, so every matching field
                    // on these classes must be static. Clearing them means the recreated fragments
                    // can get their listener only from onAttach, not from newInstance.
                    if (field.getType() == FragmentLoad.class || field.getType() == Context.class) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            // With a saved state, onCreate skips displayView(0), so both the screen and its title
            // must come from the restored fragment.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup(state).get();
            idle();
            assertEquals(title, activity.getTitle().toString());
            assertTrue(SCREENS[position].isInstance(activity.getSupportFragmentManager()
                    .findFragmentById(R.id.main_fragment)));
        }
    }
}
