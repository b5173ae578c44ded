// Stand-in for the host's MediaStore.Images.Media.getBitmap under Robolectric, registered in
// robolectric.properties. Robolectric's own shadow answers a blank bitmap whatever the URI; this
// one does what Android does: it decodes the stream that the content resolver opens for the URI.
package com.galrilia.bc.svp;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {

	@Implementation
	protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
		try (InputStream input = cr.openInputStream(url)) {
			return BitmapFactory.decodeStream(input);
		}
	}
}
