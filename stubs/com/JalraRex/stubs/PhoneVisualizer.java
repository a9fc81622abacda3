package com.JalraRex.stubs;

import android.media.audiofx.Visualizer;
import android.media.audiofx.Visualizer.OnDataCaptureListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Stand-in for what a phone answers about its Visualizer: the capture size range and the maximum
 * capture rate, which Robolectric leaves null and 0. Registered for every test in
 * robolectric.properties. It keeps the last Visualizer given a capture listener, so that a test
 * can feed it the sound of the playing song.
 */
@Implements(Visualizer.class)
public class PhoneVisualizer extends ShadowVisualizer {
	public static PhoneVisualizer last;

	@Implementation
	protected static int[] getCaptureSizeRange() {
		return new int[] { 128, 1024 };
	}

	@Implementation
	protected static int getMaxCaptureRate() {
		return 20000;
	}

	@Implementation
	@Override
	protected int setDataCaptureListener(OnDataCaptureListener listener, int rate, boolean waveform, boolean fft) {
		last = this;
		return super.setDataCaptureListener(listener, rate, waveform, fft);
	}
}
