package com.JalraRex.framework;

import android.graphics.Paint;

/**
 * Draws on a 1280 x 720 frame. Positions and sizes are in that frame's pixels.
 */
public interface Graphics {

	public Image newImage(String fileName);

	public int getWidth();

	public int getHeight();

	public void clearScreen(int color);

	public void drawImage(Image image, int x, int y);

	/** A filled rectangle. */
	public void drawRect(int x, int y, int width, int height, int color);

	/** The outline of a rectangle, strokeWidth px wide. */
	public void drawRectangle(int x, int y, int width, int height, int color, int strokeWidth);

	public void drawLine(int x, int y, int x2, int y2, int color);

	/** A filled circle. */
	public void drawCircle(int x, int y, int radius, int color);

	public void drawString(String text, int x, int y, Paint paint);

	/** The text over a dark copy of it, a little offset. */
	public void drawShadowString(String text, int x, int y, Paint paint);

	/** A dark sunken panel: darker top and left edges, lighter bottom and right edges. */
	public void drawIndentScreen(int x, int y, int width, int height);
}
