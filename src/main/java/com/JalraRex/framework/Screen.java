package com.JalraRex.framework;

/**
 * One screen of the game. update and paint run once a frame while it is the current screen.
 */
public abstract class Screen {
	protected final Game game;
	public boolean isVisible;

	public Screen(Game game) {
		this.game = game;
	}

	public abstract void update(float deltaTime);

	public abstract void paint(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();

	public abstract void backButton();
}
