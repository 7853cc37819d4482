package cy.nicosia.zenont.rssapp.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import cy.nicosia.zenont.rssapp.R;
import cy.nicosia.zenont.rssapp.extras.RssItemImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Shows item images. Each image is fetched once into the app's cache under its hash and
 * extension, then decoded for every view that shows it, so no two views share a bitmap. Fetching
 * and decoding run one at a time off the main thread; a view gets the result only if it still
 * shows that image, since list rows are recycled.
 */
public class ImageManager {
	private static final String TAG = "ImageManager";

	// Bitmaps decoded here, the only ones that may be recycled.
	private static final Set<Bitmap> decoded = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Bitmap, Boolean>()));

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ImageManager(Context context) {
	}

	public static boolean isImageRecyclable(Bitmap bitmap) {
		return bitmap != null && !bitmap.isRecycled() && decoded.contains(bitmap);
	}

	public void recycleImageFromImageView(ImageView imageView) {
		if (imageView == null) {
			return;
		}
		imageView.setTag(null);
		Drawable drawable = imageView.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (isImageRecyclable(bitmap)) {
				imageView.setImageDrawable(null);
				bitmap.recycle();
			}
		}
	}

	/**
	 * width and height of 0 keep the image's own size.
	 */
	public void download(Context context, final RssItemImage image, final ImageView imageView, final int width, final int height) {
		if (image == null) {
			imageView.setTag(null);
			imageView.setImageResource(R.drawable.placeholder);
			return;
		}
		final String hash = image.getHash();
		imageView.setTag(hash);
		final File file = new File(context.getCacheDir(), hash + "." + image.getExt());
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(image, file, width, height);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!hash.equals(imageView.getTag())) {
							if (bitmap != null) {
								bitmap.recycle();
							}
						} else if (bitmap == null) {
							imageView.setImageResource(R.drawable.placeholder);
						} else {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(RssItemImage image, File file, int width, int height) {
		if (!file.exists()) {
			try {
				InputStream in = new URL(image.getSource()).openStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1; ) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
					out.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "Could not download image " + image.getSource());
				file.delete();
				return null;
			}
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null && width > 0 && height > 0) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		if (bitmap != null) {
			decoded.add(bitmap);
		}
		return bitmap;
	}
}
