/*
 * Implements Graphics over the Canvas that AndroidGame passes in before each frame. Every draw
 * call goes to that canvas, so drawing works only during onDraw. Shape calls share one Paint that
 * is reset for each call. Shadow text uses a second Paint copied from the caller's paint, and
 * images are decoded from the app's asset files.
 */
package com.JalraRex.framework.implementation;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.JalraRex.framework.Graphics;
import com.JalraRex.framework.Image;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws each frame straight onto the Canvas of the view's onDraw, already scaled to the frame size.
 */
public class AndroidGraphics implements Graphics {
	private final AssetManager assets;
	private final int width, height;
	/**
	 * Recolored and restyled by every shape call, so a returned instance must not be kept across
	 * calls.
	 */
	private final Paint paint = new Paint();
	private final Paint shadowPaint = new Paint();
	/**
	 * Null until the first setCanvas; replaced at each frame.
	 */
	private Canvas canvas;

	public AndroidGraphics(AssetManager assets, int width, int height) {
		this.assets = assets;
		this.width = width;
		this.height = height;
	}

	void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public Image newImage(String fileName) {
		// try-with-resources closes the asset stream; a missing file becomes a RuntimeException
		// that names it.
		try (InputStream in = assets.open(fileName)) {
			return new AndroidImage(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load image '" + fileName + "'", e);
		}
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public void clearScreen(int color) {
		canvas.drawColor(color);
	}

	@Override
	public void drawImage(Image image, int x, int y) {
		canvas.drawBitmap(((AndroidImage) image).bitmap, x, y, null);
	}

	@Override
	public void drawRect(int x, int y, int width, int height, int color) {
		// Width and height become right and bottom edges. drawRect(100, 520, 1080, 10, c) covers x
		// 100 to 1180 and y 520 to 530.
		canvas.drawRect(x, y, x + width, y + height, paint(color, Style.FILL, 0));
	}

	@Override
	public void drawRectangle(int x, int y, int width, int height, int color, int strokeWidth) {
		canvas.drawRect(x, y, x + width, y + height, paint(color, Style.STROKE, strokeWidth));
	}

	@Override
	public void drawLine(int x, int y, int x2, int y2, int color) {
		// A stroke width of 0 is Android's hairline, one pixel whatever the canvas scale.
		canvas.drawLine(x, y, x2, y2, paint(color, Style.STROKE, 0));
	}

	@Override
	public void drawCircle(int x, int y, int radius, int color) {
		canvas.drawCircle(x, y, radius, paint(color, Style.FILL, 0));
	}

	@Override
	public void drawString(String text, int x, int y, Paint paint) {
		canvas.drawText(text, x, y, paint);
	}

	@Override
	public void drawShadowString(String text, int x, int y, Paint paint) {
		// The copy keeps the caller's font and size and changes only the color. The shadow goes 3
		// px right and down and is drawn first, so the text lies over it.
		shadowPaint.set(paint);
		shadowPaint.setColor(Color.BLACK);
		canvas.drawText(text, x + 3, y + 3, shadowPaint);
		canvas.drawText(text, x, y, paint);
	}

	@Override
	public void drawIndentScreen(int x, int y, int width, int height) {
		// A fill, then 3 px borders. The light bottom and right borders are drawn last, so they
		// cover the dark ones at the corners. For y 100 and height 50, the bottom border spans y
		// 147 to 150.
		drawRect(x, y, width, height, Color.rgb(15, 15, 20));
		drawRect(x, y, width, 3, Color.BLACK);
		drawRect(x, y, 3, height, Color.BLACK);
		drawRect(x, y + height - 3, width, 3, Color.rgb(110, 110, 120));
		drawRect(x + width - 3, y, 3, height, Color.rgb(110, 110, 120));
	}

	/**
	 * Returns the shared field, not a new Paint.
	 */
	private Paint paint(int color, Style style, int strokeWidth) {
		paint.setColor(color);
		paint.setStyle(style);
		paint.setStrokeWidth(strokeWidth);
		return paint;
	}
}
