package com.JalraRex.framework;

import java.util.List;

public interface Input {

	/**
	 * type is MotionEvent.ACTION_DOWN for a touch down, ACTION_UP for a touch up and ACTION_MOVE
	 * for a drag.
	 */
	public static class TouchEvent {
		public int type;
		public int x, y;
	}

	/** The touch events since the last call. */
	public List<TouchEvent> getTouchEvents();
}
