package com.JalraRex.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the phone's media library (MediaStore), used by the tests and the start run in
 * place of Robolectric's SQLite-backed one: it keeps the rows inserted into it and answers a query
 * with them as a MatrixCursor in the asked projection, filtered by a selection of the form
 * "column != 0" and sorted by the one column of the sort order.
 */
public class MediaLibrary extends ContentProvider {
	private final List<ContentValues> rows = new ArrayList<>();

	/** Makes a new, empty media library the phone's. */
	public static void install() {
		Robolectric.buildContentProvider(MediaLibrary.class).create(MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		rows.add(values);
		return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<ContentValues> found = new ArrayList<>();
		for (ContentValues row : rows) {
			if (selection == null || row.getAsInteger(selection.split(" ")[0]) != 0) {
				found.add(row);
			}
		}
		if (sortOrder != null) {
			found.sort(Comparator.comparing(row -> row.getAsString(sortOrder)));
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (ContentValues row : found) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				values[i] = row.get(projection[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
