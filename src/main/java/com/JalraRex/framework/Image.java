/*
 * A loaded picture that reports its pixel width and height.
 */
package com.JalraRex.framework;

public interface Image {

	public int getWidth();

	public int getHeight();
}
