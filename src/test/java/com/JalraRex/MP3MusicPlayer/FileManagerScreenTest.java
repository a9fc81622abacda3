/*
 * Drives the file manager over twenty songs, seven to a page: songs 1-7, 8-14 and 15-20 on three
 * pages. It checks the page buttons, a row's PLAY box, and leaving through the files button or
 * back. assertPage counts three texts per row (title, album and artist, PLAY) plus three for the
 * page indicator.
 */
package com.JalraRex.MP3MusicPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileManagerScreenTest {
	/**
	 * Tap points of the page-button column, each 50 px inside its drawn image; for example NEXT_Y
	 * 410 falls on nextpage1 drawn at (1160, 360).
	 */
	private static final int PAGE_X = 1210, FIRST_Y = 170, PREVIOUS_Y = 290, NEXT_Y = 410, LAST_Y = 530;

	/** Twenty songs, three pages, with the file manager open. */
	private AppRun fileManager() {
		// (1210, 55) lands on the files button drawn at (1160, 15).
		return new AppRun(20).start().tap(1210, 55);
	}

	/** Asserts that the page shows songs first to last and the indicator "page of pages". */
	private void assertPage(AppRun app, int first, int last, int page, int pages) {
		List<String> texts = app.texts();
		// The indicator is the last three texts of the frame, as in "2", "of", "3".
		assertEquals(List.of(page + "", "of", pages + ""), texts.subList(texts.size() - 3, texts.size()));
		// Page 3 shows songs 15 to 20, which is 3 * 6 + 3 = 21 texts.
		assertEquals(3 * (last - first + 1) + 3, texts.size());
		for (int i = first; i <= last; i++) {
			assertTrue(texts.contains(AppRun.title(i)));
		}
	}

	@Test
	public void listsSevenSongsAPageWithTheirAlbumArtistAndPlayBox() {
		AppRun app = fileManager();
		assertPage(app, 1, 7, 1, 3);
		List<String> texts = app.texts();
		// Texts 6 to 8 are the third row, because each row draws its three texts in order.
		assertEquals(List.of(AppRun.title(3), "Album: Album 3       Artist: Artist 3", "PLAY"), texts.subList(6, 9));
		// On page 1 the first-page slot shows a blank button, because there is nowhere to go back
		// to.
		assertTrue(app.drew("blankupblackbutton at (1160,120)"));
		assertTrue(app.drew("nextpage1 at (1160,360)"));
	}

	@Test
	public void thePageButtonsMoveThePageAndShowOnlyWhereTheyLead() {
		// First and previous on page 1 must leave the page unchanged.
		AppRun app = fileManager().tap(PAGE_X, FIRST_Y).tap(PAGE_X, PREVIOUS_Y);
		assertPage(app, 1, 7, 1, 3);

		app.tap(PAGE_X, NEXT_Y);
		assertPage(app, 8, 14, 2, 3);
		assertTrue(app.drew("firstpage1 at (1160,120)"));
		assertTrue(app.drew("lastpage1 at (1160,480)"));

		app.tap(PAGE_X, LAST_Y);
		assertPage(app, 15, 20, 3, 3);
		assertFalse(app.drew("nextpage1"));
		assertFalse(app.drew("lastpage1"));
		// Next and last on the last page must do nothing.
		app.tap(PAGE_X, NEXT_Y).tap(PAGE_X, LAST_Y);
		assertPage(app, 15, 20, 3, 3);

		app.tap(PAGE_X, PREVIOUS_Y);
		assertPage(app, 8, 14, 2, 3);
		app.tap(PAGE_X, FIRST_Y);
		assertPage(app, 1, 7, 1, 3);
	}

	@Test
	public void playOnARowPlaysThatSongWithTheNextOneQueued() {
		// y = 135 + 2 * 83 + 20 = 321 falls in the third row of page 2 (rows 83 px apart from y
		// 135), which is song 10; song 11 becomes the queued one.
		AppRun app = fileManager().tap(PAGE_X, NEXT_Y).tap(1070, 135 + 2 * 83 + 20).frames(3);
		assertEquals(10, app.playing());
		assertTrue(app.texts().contains("Now Playing: Song 10"));
		assertTrue(app.texts().contains("Up Next: Song 11"));
	}

	@Test
	public void theFilesButtonAndBackReturnToThePlayer() {
		// While pressed inside the file manager the button shows filemanager1; the release goes
		// back to the player.
		AppRun app = fileManager().touch(MotionEvent.ACTION_DOWN, 1210, 55);
		assertTrue(app.drew("filemanager1 at (1160,15)"));
		app.touch(MotionEvent.ACTION_UP, 1210, 55);
		assertTrue(app.texts().contains("Press the PLAY button to start..."));

		app.tap(1210, 55);
		// Back from the file manager returns to the player instead of closing the app.
		app.activity.onBackPressed();
		app.frame();
		assertTrue(app.texts().contains("Press the PLAY button to start..."));
	}
}
