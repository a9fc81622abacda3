package com.JalraRex.framework;

/**
 * The running game: it draws and feeds touches to one Screen at a time.
 */
public interface Game {

	public Graphics getGraphics();

	public Input getInput();

	/**
	 * Makes screen the current, visible one. disposeOld says whether the replaced screen is disposed.
	 */
	public void setScreen(Screen screen, boolean disposeOld);
}
