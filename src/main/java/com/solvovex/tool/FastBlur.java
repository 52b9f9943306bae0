package com.solvovex.tool;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur over the pixel array: one horizontal and one vertical pass of a (2 * radius + 1) wide
 * running mean, edges clamped. Returns a new bitmap; the source is left unchanged.
 */
public class FastBlur {

	public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
		int w = sentBitmap.getWidth();
		int h = sentBitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);
		boxPass(pix, tmp, h, w, w, 1, radius);
		boxPass(tmp, pix, w, h, 1, w, radius);
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pix, 0, w, 0, 0, w, h);
		return out;
	}

	/** Same blur as fastblur. */
	public static Bitmap blur(Context context, Bitmap sentBitmap, int radius) {
		return fastblur(context, sentBitmap, radius);
	}

	/**
	 * Running mean along lines of len pixels: line l starts at l * lineStride and its pixels are
	 * step apart.
	 */
	private static void boxPass(int[] src, int[] dst, int lines, int len, int lineStride, int step, int r) {
		int div = 2 * r + 1;
		for (int l = 0; l < lines; l++) {
			int base = l * lineStride;
			int sa = 0, sr = 0, sg = 0, sb = 0;
			for (int i = -r; i <= r; i++) {
				int p = src[base + Math.min(Math.max(i, 0), len - 1) * step];
				sa += p >>> 24;
				sr += (p >> 16) & 0xff;
				sg += (p >> 8) & 0xff;
				sb += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				dst[base + i * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
				int pin = src[base + Math.min(i + r + 1, len - 1) * step];
				int pout = src[base + Math.max(i - r, 0) * step];
				sa += (pin >>> 24) - (pout >>> 24);
				sr += ((pin >> 16) & 0xff) - ((pout >> 16) & 0xff);
				sg += ((pin >> 8) & 0xff) - ((pout >> 8) & 0xff);
				sb += (pin & 0xff) - (pout & 0xff);
			}
		}
	}
}
