/*
 * Wraps a decoded Bitmap; AndroidGraphics reads the package-visible bitmap field to draw it.
 */
package com.JalraRex.framework.implementation;

import android.graphics.Bitmap;

import com.JalraRex.framework.Image;

public class AndroidImage implements Image {
	final Bitmap bitmap;

	public AndroidImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}
}
