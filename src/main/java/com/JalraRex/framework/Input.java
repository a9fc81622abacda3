package com.JalraRex.framework;

import java.util.List;

public interface Input {

	/**
	 * type is 0 for a touch down, 1 for a touch up and 2 for a drag.
	 */
	public static class TouchEvent {
		public int type;
		public int x, y;
	}

	/** The touch events since the last call. */
	public List<TouchEvent> getTouchEvents();
}
