package com.torvelin.android.irx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the image behind a file:// or content:// uri, scaled down for display.
 */
public class DecodeBitmap {

	/**
	 * The sample size doubles while both sides would stay at least this many pixels.
	 */
	private static final int REQUIRED_SIZE = 140;

	public static Bitmap decodeUri(Uri uri, Context context) throws FileNotFoundException {
		// The first pass reads only the size, the second decodes the pixels at the chosen scale.
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		decode(uri, context, bounds);

		int scale = 1;
		while (bounds.outWidth / scale / 2 >= REQUIRED_SIZE
				&& bounds.outHeight / scale / 2 >= REQUIRED_SIZE) {
			scale *= 2;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return decode(uri, context, options);
	}

	private static Bitmap decode(Uri uri, Context context, BitmapFactory.Options options)
			throws FileNotFoundException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing more to read from it
			}
		}
	}
}
