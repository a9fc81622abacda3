/*
 * Drives the player screen: five buttons in a row at y 310, the seek bar, the sound visualizer,
 * the files button and the bee. The song that plays is on one MediaPlayer while the next is
 * prepared on another. The tests check that this queue wraps after the last song and skips
 * unreadable files. They also check how pause, stop, previous, next, leaving the app and back
 * change which player plays.
 */
package com.JalraRex.MP3MusicPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import com.JalraRex.stubs.PhoneVisualizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas.LinePaintHistoryEvent;
import org.robolectric.shadows.ShadowCanvas.RectPaintHistoryEvent;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
	private static final int DOWN = MotionEvent.ACTION_DOWN, UP = MotionEvent.ACTION_UP;
	/**
	 * Button centres 120 px apart; the play button image sits at (330, 260), so each tap is 50 px
	 * inside its button.
	 */
	private static final int BUTTON_Y = 310, PLAY_X = 380, PAUSE_X = 500, STOP_X = 620, PREV_X = 740, NEXT_X = 860;

	/** Four songs, the first of them playing. */
	private AppRun playing() {
		// frames(3) lets the prepare and start callbacks run before anything is asserted.
		return new AppRun(4).start().tap(PLAY_X, BUTTON_Y).frames(3);
	}

	@Test
	public void playStartsTheFirstSongAndQueuesTheNext() {
		AppRun app = playing();
		assertEquals(1, app.playing());
		// The second MediaPlayer created holds song 2, prepared but not started.
		MediaPlayer queued = app.players.get(1);
		assertEquals(2, app.song(queued));
		assertEquals(State.PREPARED, shadowOf(queued).getState());
		assertTrue(app.texts().contains("Now Playing: Song 01"));
		assertTrue(app.texts().contains("Up Next: Song 02"));
		assertTrue(app.drew("playbutton2 at (330,260)"));
	}

	@Test
	public void theQueuedSongStartsWhenOneEndsAndTheQueueWraps() {
		AppRun app = new AppRun(3).start().tap(PLAY_X, BUTTON_Y).frames(3);
		// play(DURATION) runs song 1 to its end, and frames(2) lets the queued player take over.
		// With three songs, the queue wraps to song 1 after song 3.
		app.play(AppRun.DURATION).frames(2);
		assertEquals(2, app.playing());
		assertTrue(app.texts().contains("Up Next: Song 03"));

		app.play(AppRun.DURATION).frames(2);
		assertEquals(3, app.playing());
		assertTrue(app.texts().contains("Up Next: Song 01"));

		app.play(AppRun.DURATION).frames(2);
		assertEquals(1, app.playing());
	}

	@Test
	public void pauseHoldsTheSongAndPauseAgainResumesItWhereItStopped() {
		// Pause acts on touch down only. The release at the next step must not resume, so the
		// position stays at 30000; a second down resumes, and 1000 ms later it reads 31000.
		AppRun app = playing().play(30000).touch(DOWN, PAUSE_X, BUTTON_Y);
		MediaPlayer player = app.players.get(0);
		assertEquals(State.PAUSED, shadowOf(player).getState());
		assertTrue(app.texts().contains("PAUSED"));
		assertTrue(app.texts().contains("Press the PAUSE button to continue"));

		app.play(10000).touch(UP, PAUSE_X, BUTTON_Y).play(10000);
		assertEquals(0, app.playing());
		assertTrue(app.texts().contains("PAUSED"));

		app.touch(DOWN, PAUSE_X, BUTTON_Y).play(1000);
		assertEquals(1, app.playing());
		assertEquals(31000, player.getCurrentPosition(), 100);
		assertFalse(app.texts().contains("PAUSED"));
	}

	@Test
	public void stopThenPlayStartsTheSameSongAgainFromItsStart() {
		// Song 2 of 3 plays on the second player, and the queue has wrapped to song 1.
		AppRun app = new AppRun(3).start().tap(PLAY_X, BUTTON_Y).frames(3).play(AppRun.DURATION).frames(2).play(20000);
		assertEquals(2, app.playing());

		// Stop is tapped twice. Play then restarts song 2 at position 0 and queues song 3 again
		// instead of the wrapped song 1.
		app.tap(STOP_X, BUTTON_Y).tap(STOP_X, BUTTON_Y);
		assertEquals(0, app.playing());

		app.tap(PLAY_X, BUTTON_Y).frames(3);
		assertEquals(2, app.playing());
		assertEquals(0, app.player().getCurrentPosition(), 100);
		assertTrue(app.texts().contains("Up Next: Song 03"));
	}

	@Test
	public void anUnreadableSongIsSkippedAndTheNextOnePlays() {
		AppRun app = new AppRun(3);
		// Setting song 1's data source throws, so playback must begin with song 2, and song 3 is
		// queued.
		ShadowMediaPlayer.addException(DataSource.toDataSource(AppRun.path(1)), new IOException("unreadable"));
		app.start().tap(PLAY_X, BUTTON_Y).frames(3);
		assertEquals(2, app.playing());
		assertTrue(app.texts().contains("Up Next: Song 03"));
	}

	@Test
	public void nextSkipsToTheQueuedSongAndReleasesTheVisualizerOfTheSkippedOne() {
		AppRun app = playing();
		AtomicBoolean released = visualizerReleased();
		app.tap(NEXT_X, BUTTON_Y).frames(3);
		assertEquals(2, app.playing());
		assertTrue(app.texts().contains("Now Playing: Song 02"));
		assertTrue(app.texts().contains("Up Next: Song 03"));
		assertTrue(released.get());
	}

	/** Whether the Visualizer of the playing song gets released. */
	private AtomicBoolean visualizerReleased() {
		AtomicBoolean released = new AtomicBoolean();
		// PhoneVisualizer.last is the newest visualizer; the source records whether it gets
		// released.
		PhoneVisualizer.last.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public void release() {
				released.set(true);
			}
		});
		return released;
	}

	@Test
	public void previousGoesBackOneSongFromTheSecondOn() {
		// Previous on the first song stays on song 1. Otherwise it goes back one: 2 to 1, 3 to 2
		// (with song 3 queued), 5 to 4. After a stop, previous moves 4 to 3 and play starts song
		// 3.
		AppRun app = new AppRun(5).start().tap(PLAY_X, BUTTON_Y).frames(3).tap(PREV_X, BUTTON_Y).frames(3);
		assertEquals(1, app.playing());

		app.tap(NEXT_X, BUTTON_Y).frames(3).tap(PREV_X, BUTTON_Y).frames(3);
		assertEquals(1, app.playing());

		app.tap(NEXT_X, BUTTON_Y).frames(3).tap(NEXT_X, BUTTON_Y).frames(3);
		assertEquals(3, app.playing());
		app.tap(PREV_X, BUTTON_Y).frames(3);
		assertEquals(2, app.playing());
		assertTrue(app.texts().contains("Up Next: Song 03"));

		app.tap(NEXT_X, BUTTON_Y).frames(3).tap(NEXT_X, BUTTON_Y).frames(3).tap(NEXT_X, BUTTON_Y).frames(3);
		assertEquals(5, app.playing());
		app.tap(PREV_X, BUTTON_Y).frames(3);
		assertEquals(4, app.playing());
		app.tap(STOP_X, BUTTON_Y).tap(PREV_X, BUTTON_Y).tap(PLAY_X, BUTTON_Y).frames(3);
		assertEquals(3, app.playing());
	}

	@Test
	public void aTouchOrADragOnTheSeekBarMovesPlaybackAndItsMarker() {
		// 180000 ms over 606 px is 297 ms a pixel, from x 336.
		AppRun app = playing().touch(DOWN, 336 + 300, 690).frame();
		// 300 px * 297 ms = 89100 ms, within 100 ms.
		assertEquals(300 * 297, app.players.get(0).getCurrentPosition(), 100);
		assertTrue(markerAt(app, 336 + 300));

		// A drag seeks as well: 100 * 297 = 29700 ms.
		app.touch(MotionEvent.ACTION_MOVE, 336 + 100, 690).frame();
		assertEquals(100 * 297, app.players.get(0).getCurrentPosition(), 100);
		assertTrue(markerAt(app, 336 + 100));
	}

	@Test
	public void aSongShorterThanTheSeekBarPlaysAndIsDrawn() {
		AppRun app = new AppRun(2);
		// A 500 ms song is shorter than the 606 px bar; its duration shows in whole seconds as
		// 00:00:00.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppRun.path(1)), new MediaInfo(500, 0));
		app.start().tap(PLAY_X, BUTTON_Y).frames(3).play(300);
		assertEquals(1, app.playing());
		assertTrue(app.texts().contains("Duration: 00:00:00"));
	}

	private boolean markerAt(AppRun app, int x) {
		for (int i = 0; i < app.canvas.getRectPaintHistoryCount(); i++) {
			RectPaintHistoryEvent rect = app.canvas.getDrawnRect(i);
			// The seek marker is the rectangle with top 677 in rgb(200, 0, 0), at the left x of
			// the seek position.
			if (rect.left == x && rect.top == 677 && rect.paint.getColor() == Color.rgb(200, 0, 0)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void showsTheDurationAndTheElapsedTimeOfTheActivePlayer() {
		// 63000 ms shows as 00:01:03 and the 180000 ms song as 00:03:00. After next, the elapsed
		// time comes from the new player, 5000 ms as 00:00:05.
		AppRun app = playing().play(63000);
		assertTrue(app.texts().contains("Duration: 00:03:00"));
		assertTrue(app.texts().contains("Elapsed: 00:01:03"));

		app.tap(NEXT_X, BUTTON_Y).frames(3).play(5000);
		assertTrue(app.texts().contains("Elapsed: 00:00:05"));
	}

	@Test
	public void drawsTheSoundAsFadingTrailsAndBarsAndPulsesTheSpeakersOnLoudBass() {
		AppRun app = playing();
		PhoneVisualizer.last.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getWaveForm(byte[] bytes) {
				for (int i = 0; i < bytes.length; i++) {
					// Each waveform byte is i * 8 cast to byte, and byte 2 of the FFT is set to
					// 40, which the test's name calls loud bass.
					bytes[i] = (byte) (i * 8);
				}
				return 0;
			}

			@Override
			public int getFft(byte[] bytes) {
				bytes[2] = 40;
				return 0;
			}
		});
		// Four captures leave four trails: the newest at full yellow rgb(255, 255, 0), older ones
		// at 120, 80 and 40.
		for (int frame = 0; frame < 4; frame++) {
			PhoneVisualizer.last.triggerDataCapture();
			app.frame();
		}

		Set<Integer> trails = new HashSet<>();
		int bars = 0;
		for (int i = 0; i < app.canvas.getLinePaintHistoryCount(); i++) {
			LinePaintHistoryEvent line = app.canvas.getDrawnLine(i);
			// Trails lie from x 332 to 948 at or below y 442. Spectrum bars start at x 954 or
			// more, with their base at y 262 + 95 = 357.
			if (line.startX >= 332 && line.stopX <= 948 && line.startY >= 442) {
				trails.add(line.paint.getColor());
			} else if (line.startX >= 954 && line.startY == 262 + 95) {
				assertEquals(Color.RED, line.paint.getColor());
				bars++;
			}
		}
		assertEquals(Set.of(Color.rgb(255, 255, 0), Color.rgb(120, 120, 0), Color.rgb(80, 80, 0), Color.rgb(40, 40, 0)), trails);
		// (1280 - 970 - 2 - 6) / 2 = 151 red bars, one every 2 px.
		assertEquals((1280 - 970 - 2 - 6) / 2, bars);

		// The fifth capture must switch both speakers to speaker2, at (10, 410) and (970, 410).
		PhoneVisualizer.last.triggerDataCapture();
		app.frame();
		assertTrue(app.drew("speaker2 at (10,410)"));
		assertTrue(app.drew("speaker2 at (970,410)"));
	}

	@Test
	public void aTapOnTheBeeOpensTheWebsite() {
		// A tap at (165, 200) on the bee must start an ACTION_VIEW intent for the website.
		AppRun app = new AppRun(1).start().tap(165, 200);
		Intent intent = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.musicplayer.example", intent.getDataString());
	}

	@Test
	public void theFilesButtonStopsTheSongAndOpensTheFileManager() {
		// From the player the pressed files button shows filemanager2. The release stops player 0
		// and opens the list, whose first row is song 1.
		AppRun app = playing().touch(DOWN, 1210, 55);
		assertTrue(app.drew("filemanager2 at (1160,15)"));

		app.touch(UP, 1210, 55);
		assertEquals(State.STOPPED, shadowOf(app.players.get(0)).getState());
		assertEquals(0, app.playing());
		assertTrue(app.texts().contains("Album: Album 1       Artist: Artist 1"));
	}

	@Test
	public void backReleasesThePlayersAndTheVisualizerAndClosesTheApp() {
		AppRun app = playing();
		AtomicBoolean released = visualizerReleased();
		// Back must release the visualizer, finish the activity and end every player.
		app.activity.onBackPressed();
		assertTrue(released.get());
		assertTrue(app.activity.isFinishing());
		for (MediaPlayer player : app.players) {
			assertEquals(State.END, shadowOf(player).getState());
		}
	}

	@Test
	public void leavingTheAppPausesTheSongUntilPauseIsPressed() {
		AppRun app = playing().play(20000);
		// A full pause-to-resume lifecycle leaves the song paused at 20000 ms. Only the pause
		// button resumes it, reaching 21000 ms one second later.
		app.controller.pause().stop().restart().start().resume();
		app.play(5000);
		assertEquals(0, app.playing());
		assertTrue(app.texts().contains("PAUSED"));

		app.touch(DOWN, PAUSE_X, BUTTON_Y).play(1000);
		assertEquals(1, app.playing());
		assertEquals(21000, app.player().getCurrentPosition(), 100);
	}
}
