/*
 * Replacing the player screen with GameScreen and disposing the old one must end every
 * MediaPlayer. The next frame must draw bg, then title at (390, 130), and last a black bar from x
 * 100 to 1180 and y 520 to 530. Back then reopens the player.
 */
package com.JalraRex.MP3MusicPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas.RectPaintHistoryEvent;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	@Test
	public void setOnTheRunningGameItDrawsItsScreenAndBackOpensThePlayer() {
		AppRun app = new AppRun(2).start().tap(380, 310).frames(3);
		// disposeOld true is what makes the player screen release its players here.
		app.activity.setScreen(new GameScreen(app.activity), true);
		for (MediaPlayer player : app.players) {
			assertEquals(State.END, shadowOf(player).getState());
		}

		app.frame();
		assertTrue(app.drew("bg\ntitle at (390,130)"));
		RectPaintHistoryEvent bar = app.canvas.getLastDrawnRect();
		assertEquals(Color.BLACK, bar.paint.getColor());
		assertEquals(100, bar.left, 0);
		assertEquals(520, bar.top, 0);
		assertEquals(1180, bar.right, 0);
		assertEquals(530, bar.bottom, 0);

		// Back on GameScreen opens the player screen rather than finishing the activity.
		app.activity.onBackPressed();
		app.frame();
		assertTrue(app.texts().contains("Press the PLAY button to start..."));
	}
}
