package com.solvovex.util;

import android.graphics.Bitmap;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files.
 */
public class ImageHelper {

	/**
	 * Saves the bitmap as a JPEG at path, replacing any file there. The parent directory must
	 * exist.
	 */
	public static void write(Bitmap bitmap, String path) throws FileNotFoundException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
