/*
 * An Activity base that makes a 1280 x 720 AndroidGraphics and AndroidInput and installs a
 * RenderView as the content. Each onDraw scales the canvas to the frame, hands the canvas to
 * graphics, updates and paints the current screen, then invalidates so that another frame follows.
 * Resume, pause and back are forwarded to the current screen, so a screen must be set before
 * onResume.
 */
package com.JalraRex.framework.implementation;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.JalraRex.framework.Game;
import com.JalraRex.framework.Graphics;
import com.JalraRex.framework.Input;
import com.JalraRex.framework.Screen;

/**
 * Runs the current Screen in a 1280 x 720 frame on the main thread: the content view's onDraw
 * updates and paints the screen, then asks for the next frame. Subclasses set the first screen.
 */
public abstract class AndroidGame extends Activity implements Game {
	/**
	 * The logical frame: screens draw in these coordinates, and both the canvas and the touches
	 * are scaled to them.
	 */
	private static final int FRAME_WIDTH = 1280, FRAME_HEIGHT = 720;
	private AndroidGraphics graphics;
	private AndroidInput input;
	private Screen screen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		graphics = new AndroidGraphics(getAssets(), FRAME_WIDTH, FRAME_HEIGHT);
		input = new AndroidInput(FRAME_WIDTH, FRAME_HEIGHT);
		View renderView = new RenderView();
		renderView.setOnTouchListener(input);
		setContentView(renderView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		screen.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The screen is paused every time but disposed only when the activity is finishing, so it
		// survives going to the background.
		screen.pause();
		if (isFinishing()) {
			screen.dispose();
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the activity closes only if the screen finishes
		// it.
		screen.backButton();
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public void setScreen(Screen screen, boolean disposeOld) {
		// On the first call there is no old screen to hide or dispose.
		if (this.screen != null) {
			this.screen.isVisible = false;
			if (disposeOld) {
				this.screen.dispose();
			}
		}
		screen.isVisible = true;
		this.screen = screen;
	}

	private class RenderView extends View {
		private long lastFrameTime = System.nanoTime();

		RenderView() {
			super(AndroidGame.this);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			long now = System.nanoTime();
			// Nanoseconds to seconds: 16,666,667 ns gives about 0.0167 s. The first frame measures
			// from the view's construction.
			float deltaTime = (now - lastFrameTime) / 1000000000f;
			lastFrameTime = now;
			canvas.save();
			// A 640 x 360 view scales by 0.5 on both axes, so a rectangle 1280 wide fills the
			// view. A view of another shape stretches the frame.
			canvas.scale(getWidth() / (float) FRAME_WIDTH, getHeight() / (float) FRAME_HEIGHT);
			graphics.setCanvas(canvas);
			screen.update(deltaTime);
			screen.paint(deltaTime);
			canvas.restore();
			// Asks for another onDraw right away, which keeps the frame loop running on the main
			// thread.
			invalidate();
		}
	}
}
