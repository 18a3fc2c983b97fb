package com.lanvevan.common.bitmap;

import android.graphics.Bitmap;

/** How YKuBitmapUtils decodes an image: largest size (0 for any) and pixel format. */
public class BitmapDisplayConfig {
	public int maxWidth = 0;
	public int maxHeight = 0;
	public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
}
