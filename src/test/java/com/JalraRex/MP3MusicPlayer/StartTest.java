/*
 * Robolectric tests that start the music player through AppRun and check its screen, its
 * permission request and the song list in Assets.Songs. Each test builds an AppRun with a song
 * count and launches or starts it. It then taps screen coordinates, runs frames and checks what
 * was drawn, the texts shown, playback and the players created.
 */
package com.JalraRex.MP3MusicPlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.JalraRex.framework.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void opensThePlayerFullScreenWithEveryImageAndTheMusicByTitle() throws Exception {
		AppRun app = new AppRun(3);
		AppRun.addAudio(9, 0);
		app.start();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 
				app.activity.getPackageManager().getActivityInfo(app.activity.getComponentName(), 0).screenOrientation);
		assertTrue((app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(app.texts().contains("Press the PLAY button to start..."));
		for (String image : new String[] { "bg", "title at", "filemanager1 at", "speaker at (10,410)", "speakermesh at",
				"bee at", "playbutton1 at", "pausebutton1 at", "stopbutton1 at", "prevbutton1 at", "nextbutton1 at" }) {
			assertTrue(image, app.drew(image));
		}
		// Each song's fields follow its number i. For example, the second entry must have ID 2,
		// album "Album 2", artist "Artist 2" and AppRun's title and path for 2.
		assertEquals(3, Assets.Songs.size());
		for (int i = 1; i <= 3; i++) {
			Song song = Assets.Songs.get(i - 1);
			assertEquals(i, song.getSongID());
			assertEquals(AppRun.title(i), song.getSongName());
			assertEquals("Album " + i, song.getAlbumName());
			assertEquals("Artist " + i, song.getArtistName());
			assertEquals(AppRun.path(i), song.getPath());
		}

		// Tapping (380, 310) and running three frames must start playback, so that playing()
		// reports song 1.
		app.tap(380, 310).frames(3);
		assertEquals(1, app.playing());
	}

	@Test
	public void asksForThePermissionsAndReadsTheMusicOnceGranted() {
		// Right after launch(), before any grant, the test expects both permissions asked for and
		// no songs read yet.
		AppRun app = new AppRun(2).launch();
		String[] asked = shadowOf(app.activity).getLastRequestedPermission().requestedPermissions;
		assertArrayEquals(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO }, asked);
		assertEquals(0, Assets.Songs.size());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		// Two zeros are PERMISSION_GRANTED. They match the grant made on the shadow application,
		// so the callback then finds the two songs.
		app.activity.onRequestPermissionsResult(0, asked, new int[] { 0, 0 });
		assertEquals(2, Assets.Songs.size());
	}

	@Test
	public void withNoMusicNothingPlaysAndTheFileListIsEmpty() {
		AppRun app = new AppRun(0).start();
		assertTrue(app.texts().contains("Press the PLAY button to start..."));

		app.tap(1210, 55);
		// With no songs, the file list shows only its count, "0 of 0".
		assertEquals(List.of("0", "of", "0"), app.texts());

		app.activity.onBackPressed();
		// After going back, the same play tap must create no player and leave the start prompt
		// shown.
		app.tap(380, 310).frames(3);
		assertTrue(app.texts().contains("Press the PLAY button to start..."));
		assertEquals(0, app.players.size());
	}
}
