// Stand-in for Google Play services' ImageManager: decodes an image uri through the
// ContentResolver, on the calling thread, and hands the drawable to the listener.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.InputStream;

public class ImageManager {

	/** Told when an image is loaded, or could not be (drawable null, false). */
	public interface OnImageLoadedListener {
		void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
	}

	private final Context context;

	private ImageManager(Context context) {
		this.context = context;
	}

	public static ImageManager create(Context context) {
		Context app = context.getApplicationContext();
		return new ImageManager(app != null ? app : context);
	}

	public void loadImage(OnImageLoadedListener listener, Uri uri) {
		Drawable drawable = null;
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			if (in != null)
				drawable = Drawable.createFromStream(in, uri.toString());
		} catch (Exception e) {
			drawable = null;
		}
		listener.onImageLoaded(uri, drawable, drawable != null);
	}
}
