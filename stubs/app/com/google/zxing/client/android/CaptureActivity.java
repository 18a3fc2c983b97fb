// Stand-in for the zxing camera scanner. There is no camera here: the picture that stands for the
// camera frame is read from a file, the path given as the intent extra "frame" or else
// files/capture_frame.png of the app; its pixels are decoded with com.google.zxing:core. The text
// opens MakeCardActivity as the extra "barcode"; nothing decoded: a toast. Either way it finishes.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.talririx.activity.MakeCardActivity;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {
	public static final String FRAME_FILE = "capture_frame.png";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("frame");
		if (path == null) {
			path = new File(getFilesDir(), FRAME_FILE).getPath();
		}
		String text = decode(path);
		if (text != null) {
			Intent intent = new Intent(this, MakeCardActivity.class);
			intent.putExtra("barcode", text);
			startActivity(intent);
		} else {
			Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	private static String decode(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints)
					.getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
