/*
 * On a 640 x 360 dp landscape view, half the frame on each axis, touches must be doubled into
 * frame coordinates. A tap at (190, 155) reaches the play button at (380, 310), and a drag to x
 * (536 / 2) seeks 200 px along the seek bar.
 */
package com.JalraRex.MP3MusicPlayer;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AndroidGameTest {

	@Test
	@Config(qualifiers = "w640dp-h360dp-land")
	public void touchesAreScaledFromTheViewIntoTheFrame() {
		AppRun app = new AppRun(2).start();
		assertEquals(640, app.view.getWidth());
		assertEquals(360, app.view.getHeight());

		app.tap(190, 155).frames(3);
		assertEquals(1, app.playing());

		app.touch(MotionEvent.ACTION_MOVE, (336 + 200) / 2, 690 / 2).frame();
		assertEquals(200 * 297, app.player().getCurrentPosition(), 300);
	}
}
