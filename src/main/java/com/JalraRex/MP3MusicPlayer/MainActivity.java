/*
 * Loads every image the screens draw into the Assets fields, fills Assets.Songs from the device's
 * media library and opens the player screen. The song list is loaded in onCreate and again on any
 * permission result. If the storage permission is not yet granted at first launch, the list starts
 * empty and is refilled once the user answers. The screen is set only after super.onCreate has
 * built the graphics that getGraphics returns. It is also set before the activity resumes, because
 * AndroidGame.onResume uses it.
 */
package com.JalraRex.MP3MusicPlayer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.JalraRex.framework.Graphics;
import com.JalraRex.framework.Song;
import com.JalraRex.framework.implementation.AndroidGame;

/**
 * The launcher activity: loads the images, reads the device's music into Assets.Songs and opens
 * PlayerScreen.
 */
public class MainActivity extends AndroidGame {
	/**
	 * loadSongs checks only element 0, the storage read permission; the whole array is requested
	 * at once with request code 0.
	 */
	private static final String[] PERMISSIONS = {
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getGraphics is non-null only after super.onCreate. newImage throws a RuntimeException
		// for a missing asset, which stops the launch.
		Graphics g = getGraphics();
		Assets.bg = g.newImage("bg.png");
		Assets.title = g.newImage("title.png");
		Assets.filemanager1 = g.newImage("filemanager1.png");
		Assets.filemanager2 = g.newImage("filemanager2.png");
		Assets.playbutton1 = g.newImage("playbutton1.png");
		Assets.playbutton2 = g.newImage("playbutton2.png");
		Assets.pausebutton1 = g.newImage("pausebutton1.png");
		Assets.pausebutton2 = g.newImage("pausebutton2.png");
		Assets.stopbutton1 = g.newImage("stopbutton1.png");
		Assets.stopbutton2 = g.newImage("stopbutton2.png");
		Assets.prevbutton1 = g.newImage("prevbutton1.png");
		Assets.prevbutton2 = g.newImage("prevbutton2.png");
		Assets.nextbutton1 = g.newImage("nextbutton1.png");
		Assets.nextbutton2 = g.newImage("nextbutton2.png");
		Assets.firstpage1 = g.newImage("firstpage1.png");
		Assets.firstpage2 = g.newImage("firstpage2.png");
		Assets.previouspage1 = g.newImage("previouspage1.png");
		Assets.previouspage2 = g.newImage("previouspage2.png");
		Assets.nextpage1 = g.newImage("nextpage1.png");
		Assets.nextpage2 = g.newImage("nextpage2.png");
		Assets.lastpage1 = g.newImage("lastpage1.png");
		Assets.lastpage2 = g.newImage("lastpage2.png");
		Assets.blankupblackbutton = g.newImage("blankupblackbutton.png");
		Assets.speaker = g.newImage("speaker.png");
		Assets.speaker2 = g.newImage("speaker2.png");
		Assets.speakermesh = g.newImage("speakermesh.png");
		Assets.bee = g.newImage("bee.png");

		// Runs before any request, so songs appear at once when permission was granted on an
		// earlier launch.
		loadSongs();
		// A single missing permission triggers one request for all of them; the break keeps it
		// from being asked again.
		for (String permission : PERMISSIONS) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(PERMISSIONS, 0);
				break;
			}
		}
		// disposeOld is false because there is no earlier screen to dispose.
		setScreen(new PlayerScreen(this), false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// requestCode and grantResults are ignored; loadSongs checks the permission itself, so a
		// denial leaves the list empty.
		loadSongs();
	}

	/**
	 * Every music file of the device's media library, by title, once it may be read.
	 */
	private void loadSongs() {
		// Clearing first stops a second load from duplicating songs, and leaves the list empty
		// when the permission is missing.
		Assets.Songs.clear();
		if (checkSelfPermission(PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// The column order must match the getInt(0) to getString(4) reads below; reordering it
		// would put values into the wrong Song fields.
		String[] projection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA };
		// Rows whose IS_MUSIC is 0 are dropped, and the rows come sorted by title. So songs
		// inserted last first still list "Song 01" first.
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
		// A null cursor leaves the list empty rather than failing.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			Assets.Songs.add(new Song(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4)));
		}
		cursor.close();
	}
}
