package com.JalraRex.MP3MusicPlayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore.Audio.Media;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.JalraRex.framework.Image;
import com.JalraRex.framework.implementation.Bitmaps;
import com.JalraRex.stubs.MediaLibrary;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmap;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as its user does: the launcher activity over the phone's music, driven by touches
 * on its view and read from the frames it draws and the MediaPlayers it makes.
 */
class AppRun {
	static final int DURATION = 180000;
	final List<MediaPlayer> players = new ArrayList<>();
	ActivityController<MainActivity> controller;
	MainActivity activity;
	View view;
	ShadowCanvas canvas;

	/**
	 * The phone's music: songs "Song 01" to "Song count", each DURATION ms long, put into its media
	 * library last first.
	 */
	AppRun(int count) {
		MediaLibrary.install();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		for (int i = count; i >= 1; i--) {
			addAudio(i, 1);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path(i)), new MediaInfo(DURATION, 0));
		}
	}

	/** Puts audio file i into the phone's media library, as music or not. */
	static void addAudio(int i, int isMusic) {
		ContentValues song = new ContentValues();
		song.put(Media._ID, i);
		song.put(Media.TITLE, title(i));
		song.put(Media.ALBUM, "Album " + i);
		song.put(Media.ARTIST, "Artist " + i);
		song.put(Media.DATA, path(i));
		song.put(Media.IS_MUSIC, isMusic);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, song);
	}

	static String title(int i) {
		return String.format("Song %02d", i);
	}

	static String path(int i) {
		return "/sdcard/Music/song" + i + ".mp3";
	}

	/** Starts the app with its permissions granted. */
	AppRun start() {
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
		return launch();
	}

	/** Starts the app as the launcher does, and names each image after its field of Assets. */
	AppRun launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		try {
			for (Field field : Assets.class.getFields()) {
				if (field.get(null) instanceof Image) {
					ShadowBitmap bitmap = Shadow.extract(Bitmaps.of((Image) field.get(null)));
					bitmap.setDescription(field.getName());
				}
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		return frame();
	}

	/** Lets posted callbacks run, then draws one frame. */
	AppRun frame() {
		shadowOf(Looper.getMainLooper()).idle();
		Canvas c = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
		view.draw(c);
		canvas = Shadow.extract(c);
		return this;
	}

	AppRun frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
		return this;
	}

	/** Lets ms of playback pass, then draws a frame. */
	AppRun play(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		return frame();
	}

	/** One touch event on the view, then a frame. */
	AppRun touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		return frame();
	}

	/** Press and release at x, y. */
	AppRun tap(int x, int y) {
		return touch(MotionEvent.ACTION_DOWN, x, y).touch(MotionEvent.ACTION_UP, x, y);
	}

	/** The texts of the last frame. */
	List<String> texts() {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
			texts.add(canvas.getDrawnTextEvent(i).text);
		}
		return texts;
	}

	/** Whether the last frame drew this, such as "playbutton2 at (330,260)". */
	boolean drew(String drawing) {
		return canvas.getDescription().contains(drawing);
	}

	/** The number of the song that plays, or 0. */
	int playing() {
		MediaPlayer player = player();
		return player == null ? 0 : song(player);
	}

	/** The number of the song that player holds. */
	int song(MediaPlayer player) {
		for (int i = 1; ; i++) {
			if (shadowOf(player).getDataSource().equals(DataSource.toDataSource(path(i)))) {
				return i;
			}
		}
	}

	/** The player that plays. */
	MediaPlayer player() {
		for (MediaPlayer player : players) {
			if (shadowOf(player).getState() == State.STARTED) {
				return player;
			}
		}
		return null;
	}
}
