/*
 * Shared helper that decodes an image file straight into an ImageView on the calling thread, with
 * no caching. It falls back to a resource when nothing can be decoded.
 */
package com.prisario.music.model.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public final class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();

	public static ImageLoader getInstance() {
		return instance;
	}

	public Bitmap loadBitmap(String path) {
		// A null path gives null without touching the file system; decodeFile also gives null for
		// unreadable files, which displayImage turns into the default.
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	public void displayImage(ImageView view, String path, int defaultRes, boolean flag) {
		Bitmap bitmap = loadBitmap(path);
		if (bitmap == null)
			view.setImageResource(defaultRes);
		else
			view.setImageBitmap(bitmap);
	}
}
