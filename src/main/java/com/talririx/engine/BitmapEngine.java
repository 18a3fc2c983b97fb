package com.talririx.engine;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.talririx.common.Constant;
import com.lanvevan.android.tools.ykLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the avatar upload: camera pictures in CACHE_PATH/pic/, compressed copies for the
 * upload in CACHE_PATH/upload/.
 */
public class BitmapEngine {

	private static File dir(String name) {
		File dir = new File(Constant.CACHE_PATH, name);
		// The result of mkdirs is not checked; it is also false when the folder already exists.
		dir.mkdirs();
		return dir;
	}

	/** A new file in the camera folder for the camera to write its picture to. */
	public static String getCountPath() {
		// Named by the current millisecond, so two calls within the same millisecond give the same
		// path.
		return new File(dir("pic"), "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
	}

	/** The newest picture in the camera folder, null when there is none. */
	public static String getLatestPicPath() {
		File latest = null;
		File[] files = dir("pic").listFiles();
		// listFiles gives null when the folder cannot be read, and then the result is null.
		if (files != null) {
			for (File f : files) {
				// Folders are skipped; on equal times, >= lets the file listed later win.
				if (f.isFile() && (latest == null || f.lastModified() >= latest.lastModified())) {
					latest = f;
				}
			}
		}
		return latest == null ? null : latest.getPath();
	}

	/** The rotation that the picture's EXIF orientation asks for: 0, 90, 180 or 270. */
	public static int getBitmapDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Mirrored orientations fall to the default and give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** The bitmap turned clockwise by degree; the given one when that fails. */
	public static Bitmap rotateBitmapByDegree(int degree, Bitmap bm) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			// createBitmap may hand back the same bitmap, for example at 0 degrees, and that one
			// must not be recycled.
			Bitmap rotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
			if (rotated != bm) {
				// From here on the caller's bm is recycled; use only the returned bitmap.
				bm.recycle();
			}
			return rotated;
		} catch (OutOfMemoryError e) {
			return bm;
		}
	}

	/** Saves the bitmap as a JPEG (quality 90) in the upload folder; its path, or null. */
	public static String saveBitmap(Bitmap bm) {
		File file = new File(dir("upload"), "avatar_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// compress can fail without throwing; the partly written file is left in the folder.
			if (!bm.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return null;
			}
			return file.getPath();
		} catch (IOException e) {
			ykLog.e("avatar", e.toString());
			return null;
		} finally {
			if (out != null) {
				try {
					// A failed close does not change the returned path.
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
