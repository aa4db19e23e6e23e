/*
 * Full-screen viewer for one image whose path arrives as the "url" string extra. onCreate reads
 * the extra first, because setLayout depends on the url field. setLayout decodes the image through
 * BMPUtil using the thumbnail directory. It falls back to default_img when the url is blank or
 * decoding yields no bitmap. Back finishes the activity with no transition animation.
 */
package selnevik.vms.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import selnevik.vms.customviews.AspectImageView;
import selnevik.vms.log.LogUploader;
import selnevik.vms.ui.teo.BaseActivity;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.UIUtil;

import targeteveryone.teo.R;

public class ImageFullScreenViewActivity extends BaseActivity {

	AspectImageView thumbNail = null;
	String url = null;
	private String TAG = ImageFullScreenViewActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_fullscreen);
		getDataFromIntent();
		setLayout();
	}

	/**
	 * Shows the image at url in the thumbnail view, or the default image.
	 */
	void setLayout() {
		thumbNail = (AspectImageView) findViewById(R.id.thumbnail);
		// trim() makes a whitespace-only url count as missing.
		if (url != null && url.trim().length() > 0) {
			Bitmap bm = BMPUtil.getBitmapFromPath(this, url, 1, FileDirHandlingUtil.getThumbDir(this));
			if (bm != null) {
				try {
					thumbNail.setImageBitmap(bm);
				} catch (Throwable th) {
					LogUploader.addLog(TAG, th);
				}
			} else {
				thumbNail.setImageResource(R.drawable.default_img);
			}
		} else {
			thumbNail.setImageResource(R.drawable.default_img);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Reads the image url from the intent
	 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
		}
	}

	/**
	 * Method to cancel dialog on destroying Activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UIUtil.cancelAllVisibleDialogs(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Passing 0 for both animations makes the screen close instantly.
			overridePendingTransition(0, 0);

		}
		// Back still reaches the superclass after finish(); its result is returned.
		return super.onKeyDown(keyCode, event);
	}

}
