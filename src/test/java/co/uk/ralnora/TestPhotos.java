/*
 * Sets up a test's photo library and resets the app's static state between tests. setUp clears the
 * selection, blocking and password flags, writes count small PNG files into the app's files
 * directory and records their paths. It then registers MediaProvider under the media store
 * authority. Any query returns those paths in a single DATA column, read from the static list when
 * the query runs.
 */
package co.uk.ralnora;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import co.uk.ralnora.adapter.ImageAdapterForBlocked;
import co.uk.ralnora.adapter.ImageAdapterForSelection;
import co.uk.ralnora.fragments.BlockImagesFragment;
import co.uk.ralnora.fragments.SelectionFragment;
import co.uk.ralnora.ui.ShowSelectionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The phone's photos for a test: image files in a media store, and the app's shared state reset. */
public class TestPhotos {

    /** The host's media store under Robolectric: answers the DATA column with the files a test wrote. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so setUp can fill it before Robolectric creates the provider. It is cleared on
         * every setUp, so files from an earlier test are never listed.
         */
        static final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, projection, selection and sort order are all ignored. Every query gets one
            // row per path, in the order setUp wrote them.
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            for (String path : paths) {
                cursor.addRow(new Object[] { path });
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as PNG, matching the files setUp writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes do nothing: insert stores no row and gives null, and delete and update always
            // report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static List<String> setUp(int count) throws IOException {
        SelectionFragment.listOfSelectedImages.clear();
        SelectionFragment.bIsSelectAll = false;
        ImageAdapterForSelection.selectedCount(0);
        BlockImagesFragment.listOfBlockedImages.clear();
        BlockImagesFragment.listOfUnblockedImages.clear();
        BlockImagesFragment.bIsSelectAllInBlocked = false;
        ImageAdapterForBlocked.clearAllList = false;
        ShowSelectionActivity.isbFirstTime = true;
        ShowSelectionActivity.isbPasswordSet = false;
        MediaProvider.paths.clear();
        for (int i = 0; i < count; i++) {
            // The names photo0.png, photo1.png and so on repeat across tests, so a file is
            // overwritten rather than added.
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + i + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // A 4x4 bitmap keeps each file tiny but still a decodable PNG. The quality argument
            // has no effect for the lossless PNG format.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            MediaProvider.paths.add(file.getAbsolutePath());
        }
        // With count 0 the provider is still registered and answers with an empty cursor.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // A copy, so a later setUp clearing the static list does not change the list a test holds.
        return new ArrayList<String>(MediaProvider.paths);
    }
}
