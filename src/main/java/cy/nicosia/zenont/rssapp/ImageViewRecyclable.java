package cy.nicosia.zenont.rssapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import cy.nicosia.zenont.rssapp.extras.SharedProperties;
import cy.nicosia.zenont.rssapp.managers.ImageManager;

/**
 * ImageView that recycles the bitmap it showed before once a new one is set. A bitmap passed in
 * must not be shown anywhere else.
 */
public class ImageViewRecyclable extends ImageView  {
	private static final String TAG = "ImageViewRecyclable";
	private Bitmap currentBitmap;
	
	public ImageViewRecyclable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageViewRecyclable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewRecyclable(Context context) {
		super(context);
	}

	
	@SuppressLint("NewApi")
	@Override
	public void setImageBitmap(Bitmap bm) {
		// The new bitmap is set before the old one is recycled, so the view never draws a recycled
		// bitmap. Setting the shown bitmap again keeps it.
		super.setImageBitmap(bm);
		
		if (bm != currentBitmap && ImageManager.isImageRecyclable(currentBitmap)){
			//recycle last displayed bitmap
			currentBitmap.recycle();
			if (SharedProperties.isDebug)
				Log.d(TAG, "Image recycled");
		}
		
		currentBitmap = bm;
	}



}
