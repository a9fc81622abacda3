package com.JalraRex.framework.implementation;

import android.graphics.Bitmap;

import com.JalraRex.framework.Image;

/** Gives the tests the Bitmap of a loaded Image. */
public class Bitmaps {
	public static Bitmap of(Image image) {
		return ((AndroidImage) image).bitmap;
	}
}
