/*
 * Stores blocked photo paths in a single-column SQLite table whose primary key is the path, so
 * each path is stored at most once. Each method opens the database through the helper when called,
 * and callers close the helper when they are done.
 */
package co.uk.ralnora.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the paths of the photos that the user has blocked.
 */
public class MySqLiteHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "PhotoLockDB";
	private static final String TABLE_BLOCKED_IMAGES = "blocked_images";
	private static final String KEY_PATH = "path";

	public MySqLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_BLOCKED_IMAGES + " (" + KEY_PATH
				+ " TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops every stored path and starts again with an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BLOCKED_IMAGES);
		onCreate(db);
	}

	/** Adds a path; a path that is there already is kept once. */
	public void addBlockedImage(String path) {
		ContentValues values = new ContentValues();
		values.put(KEY_PATH, path);
		getWritableDatabase().insertWithOnConflict(TABLE_BLOCKED_IMAGES, null,
				values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void deleteBlockedImage(String path) {
		// A path that is not stored matches no row, so nothing changes. The ? binding passes the
		// path as a value, so quotes in it need no escaping.
		getWritableDatabase().delete(TABLE_BLOCKED_IMAGES, KEY_PATH + " = ?",
				new String[] { path });
	}

	public List<String> getAllBlockedImages() {
		List<String> paths = new ArrayList<String>();
		// No sort order is given, so rows come back in whatever order SQLite returns them; an
		// empty table yields an empty list.
		Cursor cursor = getReadableDatabase().query(TABLE_BLOCKED_IMAGES,
				new String[] { KEY_PATH }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			paths.add(cursor.getString(0));
		}
		cursor.close();
		return paths;
	}
}
