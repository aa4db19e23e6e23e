package selnevik.vms.staggeredview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import selnevik.vms.log.LogUploader;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.ThumbPathUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images from their URL into ImageViews. A bitmap is looked up in a memory cache, then in
 * the thumb directory, and only then downloaded. The file in the thumb directory is named as the
 * screens name their cached thumbnails, the URL's hashCode plus "$#$id.img.thumb", so a file
 * saved here is found by the screens' own lookups the next time. Downloads run on background
 * threads; the bitmap is set on the UI thread, and only if the view has not been asked for another
 * URL meanwhile. While loading, and when a load fails, the view keeps what it shows.
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";
	private static final int TIMEOUT = 30000;

	// Shared by all loaders, as each screen makes its own: one eighth of the heap for bitmaps.
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	private static final ExecutorService executorService = Executors.newFixedThreadPool(5, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Context context;
	// the URL each view was last asked to show
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		Context applicationContext = context.getApplicationContext();
		this.context = applicationContext != null ? applicationContext : context;
	}

	/**
	 * Shows the image at url in imageView: at once from the memory cache, otherwise once it has
	 * been read from the thumb directory or downloaded.
	 */
	public void DisplayImage(String url, ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			executorService.submit(new PhotosLoader(new PhotoToLoad(url, imageView, getRequiredSize(imageView))));
		}
	}

	/**
	 * Downloads the image at url into the thumb directory, unless it is there already, without
	 * showing it anywhere. Screens read it from there later.
	 */
	public void queueDownloadPhoto(final String url) {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				File file = getCacheFile(url);
				if (!file.exists())
					downloadToFile(url, file);
			}
		});
	}

	/**
	 * The bitmap is decoded about as large as the view, or as the screen's width while the view
	 * has no size yet.
	 */
	private int getRequiredSize(ImageView imageView) {
		int size = Math.max(imageView.getWidth(), imageView.getHeight());
		if (size <= 0)
			size = context.getResources().getDisplayMetrics().widthPixels;
		return Math.max(size, 1);
	}

	private File getCacheFile(String url) {
		return new File(FileDirHandlingUtil.getThumbDir(context),
				ThumbPathUtil.getVMSThumbPathFromVMSID(String.valueOf(url.hashCode())));
	}

	private Bitmap getBitmap(String url, int requiredSize) {
		File file = getCacheFile(url);
		Bitmap bitmap = decodeFile(file, requiredSize);
		if (bitmap != null)
			return bitmap;
		if (!downloadToFile(url, file))
			return null;
		bitmap = decodeFile(file, requiredSize);
		if (bitmap == null) {
			// not an image: it is not kept for the screens to find
			file.delete();
		}
		return bitmap;
	}

	/**
	 * Writes the image to a temporary file beside the target and renames it into place, so no
	 * screen reads a half-written file. Only a complete answer with HTTP 200 is kept.
	 */
	private boolean downloadToFile(String url, File file) {
		HttpURLConnection connection = null;
		InputStream is = null;
		OutputStream os = null;
		File partFile = null;
		boolean saved = false;
		try {
			connection = (HttpURLConnection) new URL(url.trim()).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setInstanceFollowRedirects(true);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUploader.addLog(TAG, "Image download failed : " + connection.getResponseCode() + " " + url);
				return false;
			}
			partFile = File.createTempFile(file.getName().replace("$", "_"), ".part", file.getParentFile());
			is = connection.getInputStream();
			os = new FileOutputStream(partFile);
			Utils.CopyStream(is, os);
			os.close();
			os = null;
			// a read error throws from CopyStream; a stream that just ends early is told by its length
			long contentLength = connection.getContentLength();
			if (contentLength >= 0 && partFile.length() != contentLength) {
				LogUploader.addLog(TAG, "Image download incomplete : " + url);
			} else if (partFile.renameTo(file)) {
				saved = true;
			}
		} catch (Throwable th) {
			LogUploader.addLog(TAG, th);
		} finally {
			try {
				if (os != null)
					os.close();
			} catch (Exception e) {
				LogUploader.addLog(TAG, e);
			}
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
				LogUploader.addLog(TAG, e);
			}
			if (connection != null)
				connection.disconnect();
			if (partFile != null && !saved)
				partFile.delete();
		}
		return saved;
	}

	/**
	 * Decodes with the largest power-of-two sample size that keeps both sides at or above
	 * requiredSize, e.g. a 1600x1200 file for 300 pixels is decoded at 400x300. Null when the file
	 * is missing or no image.
	 */
	private Bitmap decodeFile(File file, int requiredSize) {
		if (!file.exists())
			return null;
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			decodeStream(file, bounds);
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
				return null;

			int scale = 1;
			while (bounds.outWidth / (scale * 2) >= requiredSize && bounds.outHeight / (scale * 2) >= requiredSize)
				scale *= 2;

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			return decodeStream(file, options);
		} catch (Throwable th) {
			LogUploader.addLog(TAG, th);
		}
		return null;
	}

	private Bitmap decodeStream(File file, BitmapFactory.Options options) throws IOException {
		InputStream is = new BufferedInputStream(new FileInputStream(file));
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			is.close();
		}
	}

	/**
	 * True when the view has been asked for another URL since, e.g. a recycled list row.
	 */
	private boolean imageViewReused(PhotoToLoad photoToLoad) {
		String url = imageViews.get(photoToLoad.imageView);
		return url == null || !url.equals(photoToLoad.url);
	}

	private static class PhotoToLoad {
		final String url;
		final ImageView imageView;
		final int requiredSize;

		PhotoToLoad(String url, ImageView imageView, int requiredSize) {
			this.url = url;
			this.imageView = imageView;
			this.requiredSize = requiredSize;
		}
	}

	private class PhotosLoader implements Runnable {
		private final PhotoToLoad photoToLoad;

		PhotosLoader(PhotoToLoad photoToLoad) {
			this.photoToLoad = photoToLoad;
		}

		@Override
		public void run() {
			try {
				if (imageViewReused(photoToLoad))
					return;
				Bitmap bitmap = getBitmap(photoToLoad.url, photoToLoad.requiredSize);
				if (bitmap == null)
					return;
				memoryCache.put(photoToLoad.url, bitmap);
				handler.post(new BitmapDisplayer(bitmap, photoToLoad));
			} catch (Throwable th) {
				LogUploader.addLog(TAG, th);
			}
		}
	}

	private class BitmapDisplayer implements Runnable {
		private final Bitmap bitmap;
		private final PhotoToLoad photoToLoad;

		BitmapDisplayer(Bitmap bitmap, PhotoToLoad photoToLoad) {
			this.bitmap = bitmap;
			this.photoToLoad = photoToLoad;
		}

		@Override
		public void run() {
			if (!imageViewReused(photoToLoad))
				photoToLoad.imageView.setImageBitmap(bitmap);
		}
	}
}
