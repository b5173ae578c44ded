package com.syvenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.syvenia.utilitytools.OtherTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Pictures that the tests make, and the host's pickers stood in for by delivering them. */
public final class Pictures {

	/** A picture of equal vertical stripes, one per colour, each stripe 10 pixels wide. */
	public static Bitmap stripes(int height, int... colours) {
		Bitmap picture = Bitmap.createBitmap(10 * colours.length, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < picture.getWidth(); x++) {
			for (int y = 0; y < height; y++) {
				picture.setPixel(x, y, colours[x / 10]);
			}
		}
		return picture;
	}

	/** Saves the picture as a PNG file and gives its file URI. */
	public static Uri save(Bitmap picture, String name) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	/** Answers the activity's last startActivityForResult with the URI, as a picker does. */
	public static void pick(Activity activity, Uri uri) {
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
	}

	public static Bitmap read(File png) throws IOException {
		try (FileInputStream in = new FileInputStream(png)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	/** A white page with a black edge down column 30: two surfaces, left and right of it. */
	public static Bitmap twoSurfaces() {
		Bitmap page = stripes(40, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE);
		for (int y = 0; y < 40; y++) {
			page.setPixel(30, y, Color.BLACK);
		}
		return page;
	}

	/** Runs the main looper until the condition holds, while a worker thread does its part. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 120000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	public static Set<Integer> colours(Bitmap bitmap) {
		return OtherTools.getColors(OtherTools.bitmapToArray(bitmap));
	}
}
