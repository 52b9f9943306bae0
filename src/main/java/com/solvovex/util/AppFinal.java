package com.solvovex.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * Fixed paths and MIME types for picking, taking and cropping pictures.
 */
public class AppFinal {

	private static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/solvovex";

	/** Cropped pictures waiting for upload; callers create it when absent. */
	public static final String CACHE_DIR_UPLOADING_IMG = CACHE_DIR + "/uploading_img";

	/** Camera shots. */
	public static final String CACHE_DIR_IMAGE = CACHE_DIR + "/image";

	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * File path of a file: Uri, or the MediaStore data column of a content: Uri; null when the
	 * provider has no row for it.
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) : null;
		} finally {
			cursor.close();
		}
	}
}
