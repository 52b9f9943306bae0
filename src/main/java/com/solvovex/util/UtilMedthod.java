package com.solvovex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;

/**
 * Bitmap decoding, phone number check and list sizing helpers.
 */
public class UtilMedthod {

	public static Bitmap decodeDrawable(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** Decodes the whole file; null if it is missing or not an image. */
	public static Bitmap decodeFile(File file) {
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * Decodes the file scaled down by a power of two, as far as it stays at least width x height;
	 * null if it is missing or not an image.
	 */
	public static Bitmap decodeFile(File file, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/** Mainland China mobile number: 11 digits, "1" then 3-9. */
	public static boolean IsMobileNo(String mobile) {
		return mobile.matches("1[3-9]\\d{9}");
	}

	/** The largest centred circle of the bitmap, transparent outside it. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int d = Math.min(w, h);
		Bitmap output = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (w - d) / 2;
		int top = (h - d) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + d, top + d), new Rect(0, 0, d, d), paint);
		return output;
	}

	/**
	 * Sets the list's height to the sum of its rows and dividers, so it shows every row inside a
	 * scrolling parent. The list must have its adapter.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int count = adapter.getCount();
		int total = 0;
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			total += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = total + listView.getDividerHeight() * Math.max(0, count - 1);
		listView.setLayoutParams(params);
	}
}
