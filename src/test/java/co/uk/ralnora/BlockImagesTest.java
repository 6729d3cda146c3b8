/*
 * Robolectric tests of the block screen and its database. The scenario test drives the grid on
 * drawer row 1, then checks through Select Images which photos remain. It relies on the block
 * screen saving its lists when the switch tears its view down. The helper test checks duplicate
 * inserts and deletes directly.
 */
package co.uk.ralnora;

import static co.uk.ralnora.SelectionTest.idle;
import static co.uk.ralnora.SelectionTest.marked;
import static co.uk.ralnora.SelectionTest.tap;
import static co.uk.ralnora.SelectionTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import co.uk.ralnora.db.MySqLiteHelper;
import co.uk.ralnora.fragments.SelectionFragment;
import co.uk.ralnora.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Blocking photos on Block Images, kept in SQLite and left out of Select Images. */
@RunWith(RobolectricTestRunner.class)
public class BlockImagesTest {

    static GridView blockGrid(MainActivity activity) {
        // Row 1 of the drawer is Block Images.
        MainActivityTest.openRow(activity, 1);
        return (GridView) activity.findViewById(R.id.gridViewPhotoGalleryBlocked);
    }

    /** The photos that Select Images offers, read by selecting all of them and clearing again. */
    static List<String> selectionGrid(MainActivity activity) {
        MainActivityTest.openRow(activity, 0);
        // Select-all copies every shown path into listOfSelectedImages, and the second click
        // clears it so the toggle is left off; this assumes the toggle starts off.
        activity.findViewById(R.id.ivSelect).performClick();
        List<String> shown = new ArrayList<String>(SelectionFragment.listOfSelectedImages);
        activity.findViewById(R.id.ivSelect).performClick();
        return shown;
    }

    @Test
    public void blockedPhotosAreKeptAndLeftOutOfTheSelection() throws Exception {
        List<String> photos = TestPhotos.setUp(3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        GridView grid = blockGrid(activity);
        tap(grid, 0, R.id.ivBlockedFragment);
        tap(grid, 2, R.id.ivBlockedFragment);
        // Photo 0 is tapped twice, so only photo 2 stays blocked and the count reads 1.
        tap(grid, 0, R.id.ivBlockedFragment);
        assertFalse(marked(grid, 0, R.id.imageViewBlock));
        assertTrue(marked(grid, 2, R.id.imageViewBlock));
        assertEquals("1 Blocked", text(activity, R.id.tvNoSelectedImages));

        activity.findViewById(R.id.ivBlock).performClick();
        idle();
        assertEquals("3 Blocked", text(activity, R.id.tvNoSelectedImages));
        // The second press of block-all clears every block, photo 2's included.
        activity.findViewById(R.id.ivBlock).performClick();
        idle();
        assertFalse(marked(grid, 2, R.id.imageViewBlock));
        assertEquals("0 Blocked", text(activity, R.id.tvNoSelectedImages));
        tap(grid, 1, R.id.ivBlockedFragment);

        // Switching to Select Images saves photo 1 as blocked, so only photos 0 and 2 are offered,
        // in that order.
        assertEquals(Arrays.asList(photos.get(0), photos.get(2)), selectionGrid(activity));
        grid = blockGrid(activity);
        assertTrue(marked(grid, 1, R.id.imageViewBlock));
        assertFalse(marked(grid, 0, R.id.imageViewBlock));
        tap(grid, 1, R.id.ivBlockedFragment);
        // Unblocking photo 1 and leaving again deletes its row, so all three photos are offered.
        assertEquals(photos, selectionGrid(activity));
    }

    @Test
    public void helperKeepsEachPathOnceAndDeletesIt() {
        MySqLiteHelper db = new MySqLiteHelper(RuntimeEnvironment.getApplication());
        db.addBlockedImage("/a.png");
        // The second insert of the same path is ignored, and deleting /c.png, which was never
        // added, changes nothing.
        db.addBlockedImage("/a.png");
        db.addBlockedImage("/b.png");
        assertEquals(Arrays.asList("/a.png", "/b.png"), db.getAllBlockedImages());
        db.deleteBlockedImage("/a.png");
        db.deleteBlockedImage("/c.png");
        assertEquals(Collections.singletonList("/b.png"), db.getAllBlockedImages());
    }
}
