package com.JalraRex.framework.implementation;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.JalraRex.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the view's touches as TouchEvents in frame coordinates until the screen asks for them.
 */
public class AndroidInput implements Input, OnTouchListener {
	private final int frameWidth, frameHeight;
	private List<TouchEvent> touchEvents = new ArrayList<>();

	public AndroidInput(int frameWidth, int frameHeight) {
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// ACTION_DOWN, ACTION_UP and ACTION_MOVE are 0, 1 and 2, the TouchEvent types.
		int action = event.getActionMasked();
		if (action <= MotionEvent.ACTION_MOVE) {
			TouchEvent touchEvent = new TouchEvent();
			touchEvent.type = action;
			touchEvent.x = (int) (event.getX() * frameWidth / view.getWidth());
			touchEvent.y = (int) (event.getY() * frameHeight / view.getHeight());
			touchEvents.add(touchEvent);
		}
		return true;
	}

	@Override
	public List<TouchEvent> getTouchEvents() {
		List<TouchEvent> events = touchEvents;
		touchEvents = new ArrayList<>();
		return events;
	}
}
