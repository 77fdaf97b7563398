/*
 * Decodes a local image on a background thread, scaled to a maximum width and height, then shows
 * it in a PhotoView and hides the progress bar. A decoded bitmap is stored in BitmapCache under
 * the image path. A failed decode shows a bundled placeholder instead, and the placeholder is not
 * cached. decodeBitmap and showBitmap are protected steps called from doInBackground and
 * onPostExecute, and a subclass may override either one.
 */
package com.pribelio.usereasyhin.hx.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.bbmm.share.R;
import com.easemob.util.ImageUtils;
import com.pribelio.usereasyhin.hx.util.BitmapCache;
import com.pribelio.usereasyhin.hx.widget.photoview.PhotoView;

public class ImageLoadTask extends AsyncTask<Void, Integer, Bitmap> {
	private Context context;
	private String imageUrl;
	private PhotoView photoView;
	private ProgressBar progressBar;
	private int maxWidth;
	private int maxHeight;
	
	public ImageLoadTask(Context context, String imageUrl, 
			PhotoView photoView, ProgressBar progressBar,
			int maxWidth, int maxHeight) {
		super();
		this.context = context;
		this.imageUrl = imageUrl;
		this.photoView = photoView;
		this.progressBar = progressBar;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A nonzero rotation from readPictureDegree shows the progress bar and hides the photo until showBitmap
		// runs. Otherwise the photo view stays visible.
		if(ImageUtils.readPictureDegree(imageUrl) != 0) {
			progressBar.setVisibility(View.VISIBLE);
			photoView.setVisibility(View.INVISIBLE);
		}else {
			progressBar.setVisibility(View.INVISIBLE);
			photoView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected Bitmap doInBackground(Void... params) {
		// Runs off the main thread, so decodeBitmap must not touch the views.
		return decodeBitmap();
	}
	
	protected Bitmap decodeBitmap() {
		return ImageUtils.decodeScaleImage(imageUrl, maxWidth, maxHeight);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}
	
	protected void showBitmap(Bitmap result) {
		// Both views are reset to the loaded state whatever onPreExecute set, before the image to
		// show is chosen.
		super.onPostExecute(result);
		progressBar.setVisibility(View.INVISIBLE);
		photoView.setVisibility(View.VISIBLE);
		if(result != null) {
			BitmapCache.getInstance().put(imageUrl, result);
		} else {
			result = BitmapFactory.decodeResource(context.getResources(), R.mipmap.chat_pic_loading);
		}
		photoView.setImageBitmap(result);
	}
}
