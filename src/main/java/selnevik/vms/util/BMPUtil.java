package selnevik.vms.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import selnevik.vms.log.LogUploader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.apache.http.util.ByteArrayBuffer;

/**
 * This helper class includes some convenient methods of Android native Bitmap
 * class.
 * 
 * 
 */
public class BMPUtil {

	private static final String TAG = "BMPUtil";
	
	/**
	 * This method resizes the bitmap to a valid dimension
	 * 
	 * @param bitmap
	 *            is the original bitmap to be resized
	 * @param desiredHeight
	 *            is height to be resized
	 * @param desiredWidth
	 *            is width to be resized
	 * @return the resized bitmap
	 */
	static Bitmap getResizedBitmap(Bitmap bitmap, int desiredHeight,
			int desiredWidth) {
		Bitmap resizedBitmap = null;
		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Scales each axis separately, so the aspect ratio is not kept: 100x100 to 160x120
			// scales by 1.6 and 1.2. Returns null if anything fails.
			float scaleWidth = ((float) desiredWidth) / width;
			float scaleHeight = ((float) desiredHeight) / height;
			// CREATE A MATRIX FOR THE MANIPULATION
			Matrix matrix = new Matrix();
			// RESIZE THE BIT MAP
			matrix.postScale(scaleWidth, scaleHeight);

			// "RECREATE" THE NEW BITMAP
			resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, false);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
		}
		return resizedBitmap;
	}

	/**
	 * This method overlaps two portion of the picture
	 * 
	 * @param overlayBitmap
	 *            is the new portion of the picture to be added over the base
	 *            bitmap
	 * @param base
	 *            is the original picture where overlaying will be done
	 * @return modified bitmap
	 * 
	 */
	public static Bitmap overlay(Bitmap base, Bitmap overlayBitmap) {
		Bitmap overlapBitmap = null;
		try {
			overlapBitmap = Bitmap.createBitmap(base.getWidth(),
					base.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(overlapBitmap);
			canvas.drawBitmap(base, new Matrix(), null);

			Matrix matrix = new Matrix();
			// Centres the overlay: a 200x100 base with a 50x50 overlay gives offset (75, 25). A
			// larger overlay gets a negative offset and is clipped equally on both sides.
			matrix.postTranslate(base.getWidth() * 0.5f
					- overlayBitmap.getWidth() * 0.5f, base.getHeight() * 0.5f
					- overlayBitmap.getHeight() * 0.5f);
			canvas.drawBitmap(overlayBitmap, matrix, null);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
		}
		return overlapBitmap;
	}

	/**
	 * This method places a smaller image over a larger image at the right
	 * bottom corner
	 * 
	 * @param base
	 *            is the original picture
	 * @param newImage
	 *            is the image to added to the base image
	 * @return the modified bitmap
	 * 
	 */
	public static Bitmap overlayAtRightCorner(Bitmap base, Bitmap newImage) {
		Bitmap retImage = null;
		try {
			int imageWidth = 160;
			int imageHeight = 120;

			// Only a base larger in either dimension is stretched to exactly 160x120. A smaller
			// one is drawn unscaled at the top-left, leaving the rest transparent.
			if (base.getWidth() > imageWidth || base.getHeight() > imageHeight) {
				base = getResizedBitmap(base, imageHeight, imageWidth);
			}
			// This is allocated after the resize, so a failure while drawing returns this partly
			// drawn bitmap rather than null.
			retImage = Bitmap.createBitmap(imageWidth, imageHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(retImage);
			canvas.drawBitmap(base, new Matrix(), null);

			Matrix matrix = new Matrix();
			// The x offset leaves 10 pixels to the right edge, e.g. a 32-pixel-wide image starts
			// at x = 118.
			matrix.postTranslate((imageWidth) - newImage.getWidth() - 10,
					(imageHeight) - newImage.getHeight() - 10);
			canvas.drawBitmap(newImage, matrix, null);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
		}
		return retImage;
	}

	/**
	 * This method overlaps two portions of a picture, and maintain the proper
	 * size.
	 * 
	 * @param base
	 *            is the original image to be overlapped
	 * @param newImage
	 *            is the new image to be added to the base image
	 * @return bitmap
	 * 
	 */
	public static Bitmap overlayAtCenterMaintainingProperSize(Bitmap base,
			Bitmap newImage) {
		Bitmap retImage = null;
		try {

			int imageWidth = 160;
			int imageHeight = 120;
			// The base is always stretched to 160x120, smaller ones included, so the result is
			// always that size.
			base = getResizedBitmap(base, imageHeight, imageWidth);
			retImage = Bitmap.createBitmap(imageWidth, imageHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(retImage);

			canvas.drawBitmap(base, new Matrix(), null);
			Matrix matrix = new Matrix();
			matrix.postTranslate(imageWidth * 0.5f - newImage.getWidth()
					* 0.5f, imageHeight * 0.5f - newImage.getHeight() * 0.5f);
			canvas.drawBitmap(newImage, matrix, null);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
		}
		return retImage;
	}

	/**
	 * This bitmap returns rounded corner for the original image
	 * 
	 * @param orginalBitmap
	 *            is the bitmap to be modified
	 * @return modified bitmap as rounded
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap orginalBitmap) {
		Bitmap roundCornerBitMap = null;
		try {
			roundCornerBitMap = Bitmap.createBitmap(orginalBitmap.getWidth(),
					orginalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(roundCornerBitMap);

			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, orginalBitmap.getWidth(),
					orginalBitmap.getHeight());
			final RectF rectF = new RectF(rect);
			// The corner radius is fixed at 12 pixels whatever the bitmap size.
			final float roundPx = 12;

			paint.setAntiAlias(true);
			// Starts from fully transparent pixels so the cut-off corners stay transparent.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			// SRC_IN keeps the image only where the rounded rectangle was already painted, so the
			// mask must be drawn before the image. Only the paint's alpha matters here, not its
			// grey colour.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(orginalBitmap, rect, rect, paint);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
		}
		return roundCornerBitMap;
	}

	/**
	 * Loads the bitmap from a file relative to the given directory.
	 * 
	 * @param context
	 *            current application's context
	 * @param relativeUrl
	 *            relative location from where the bitmap will be loaded
	 * @param optimizationLevel
	 *            int value representing optimization level
	 * @param filesDir
	 *            the directory from loaded
	 * @return the bitmap
	 */
	public static Bitmap getBitmapFromPath(Context context, String relativeUrl,
			int optimizationLevel, File filesDir) {
		// A null context or a null or blank path yields null without touching the file system;
		// context is not otherwise used. With a null filesDir, File treats the path as standing
		// alone.
		String trimmedUrl = (null == relativeUrl ? "" : relativeUrl.trim());
		Bitmap bitmap = null;
		if (null != context && trimmedUrl.length() > 0) {
			File rawImageFile = new File(filesDir, trimmedUrl);
			if (rawImageFile.exists()) {
				try {
					BitmapFactory.Options optimizedBitmapOptions = new BitmapFactory.Options();
					optimizedBitmapOptions.inDither = true;
					optimizedBitmapOptions.inInputShareable = true;
					optimizedBitmapOptions.inPurgeable = true;
					// A value of 1 or less decodes at full size; larger values decode a smaller
					// image.
					optimizedBitmapOptions.inSampleSize = optimizationLevel;
					bitmap = BitmapFactory.decodeFile(rawImageFile.getPath(),
							optimizedBitmapOptions);
				} catch (Throwable t) {
					LogUploader.addLog(TAG, t);
				}
			}
		}
		return bitmap;
	} // End getBitmapFromPath

	/**
	 * Creates a file from the location relative to the given directory.
	 * 
	 * @param context
	 *            current application's context
	 * @param relativeUrl
	 *            relative location from where the file will be loaded
	 * @param filesDir
	 *            the directory from loaded
	 * @return the file, or null if it does not exist
	 */
	public static File getFilePath(Context context, String relativeUrl,
			File filesDir) {
		String trimmedUrl = (null == relativeUrl ? "" : relativeUrl.trim());
		if (null != context && trimmedUrl.length() > 0) {
			File rawImageFile = new File(filesDir, trimmedUrl);
			if (rawImageFile.exists()) {
				return rawImageFile;
			}
		}
		return null;
	} // End getFilePath

	/**
	 * This method the creates the bitmap by looking at the path from the
	 * relative URL.
	 * 
	 * @param context
	 *            application's current context
	 * @param relativeUrl
	 *            the relative location from which the bitmap will be loaded
	 * @param optimizationLevel
	 *            int representing optimization level
	 * @return bitmap loaded from the file
	 */
	public static Bitmap getBitmapFromPath(Context context, String relativeUrl,
			int optimizationLevel) {
		String trimmedUrl = (null == relativeUrl ? "" : relativeUrl.trim());
		Bitmap bitmap = null;
		if (null != context && trimmedUrl.length() > 0) {
			// The path is used as given, so a relative one resolves against the process working
			// directory, not against an app directory.
			File rawImageFile = new File(trimmedUrl);
			if (rawImageFile.exists()) {
				try {
					BitmapFactory.Options optimizedBitmapOptions = new BitmapFactory.Options();
					optimizedBitmapOptions.inDither = true;
					optimizedBitmapOptions.inInputShareable = true;
					optimizedBitmapOptions.inPurgeable = true;

					optimizedBitmapOptions.inSampleSize = optimizationLevel;

					bitmap = BitmapFactory.decodeFile(rawImageFile.getPath(),
							optimizedBitmapOptions);
				} catch (Throwable t) {
					LogUploader.addLog(TAG, t);
				}
			}
		}
		return bitmap;
	} // End getBitmapFromPath

	/**
	 * Prepares and returns a set of bitmap options which will be easier to load
	 * the bitmap. Convenient to load bitmap on smaller devices.
	 * 
	 * @param context
	 *            current application's context
	 * @param optimizationLevel
	 *            int representing optimization level
	 * @return the bitmap option that can be loaded using
	 *         {@link #getBitmapFromPath(Context, String, int)}
	 */
	public static BitmapFactory.Options bitmapOptionsOptimize(Context context,
			int optimizationLevel) {
		// These are the same settings getBitmapFromPath applies, so decoding with them behaves the
		// same way.
		BitmapFactory.Options optimizedBitmapOptions = new BitmapFactory.Options();
		optimizedBitmapOptions.inDither = true;
		optimizedBitmapOptions.inInputShareable = true;
		optimizedBitmapOptions.inPurgeable = true;

		optimizedBitmapOptions.inSampleSize = optimizationLevel;
		return optimizedBitmapOptions;
	} // End bitmapOptionsOptimize

	/**
	 * This method reads all the available lines from a stream reader, converts
	 * it to a string and returns it.
	 * 
	 * @param inStream
	 *            input stream
	 * @return Entire lines from the stream, in the form of a String
	 */
	public static String convertStreamToString(InputStream inStream) {
		return convertStreamToString(inStream, false);
	} // End convertStreamToString

	/**
	 * This method reads all the lines or first available line from a stream
	 * reader, converts it to a string and returns it.
	 * 
	 * @param inStream
	 *            input stream
	 * @param readFirst
	 *            whether only the first line is read
	 * @return the string read
	 */
	public static String convertStreamToString(InputStream inStream,
			boolean readFirst) {
		// Uses the platform default charset. Every line, including the last, gets '\n', so "\r\n"
		// endings become "\n" and a non-empty result always ends in '\n'. The stream is always
		// closed here, and on a read error the text read so far is returned.
		BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
		StringBuilder buffer = new StringBuilder();
		try {
			String bufferedString = null;
			while (null != (bufferedString = reader.readLine())) {
				buffer.append(bufferedString + '\n');
				if (readFirst) {
					break;
				}
			} // End while loop
		} catch (Throwable t) {
			LogUploader.addLog(TAG, t);
		} finally {
			try {
				inStream.close();
			} catch (Throwable t) {
				LogUploader.addLog(TAG, t);
			}
		}
		return buffer.toString();
	} // End convertStreamToString

	public static View insertPhoto(Context context, String imagePath, int size) {
		Bitmap bm = decodeSampledBitmapFromUri(imagePath, size, size);

		LinearLayout layout = new LinearLayout(context);
		// The container is 10 pixels larger than the image, which leaves 5 pixels around it once
		// centred.
		layout.setLayoutParams(new LinearLayout.LayoutParams(size + 10, size + 10));
		layout.setGravity(Gravity.CENTER);

		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		imageView.setImageBitmap(bm);

		layout.addView(imageView);
		return layout;
	}

	private static Bitmap decodeSampledBitmapFromUri(String bitmapPath,
			int reqWidth, int reqHeight) {

		Bitmap bm = null;

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass only reads the header into outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(bitmapPath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// The bounds-only flag must be cleared first, otherwise this pass would again fill only
		// the bounds and return null.
		bm = BitmapFactory.decodeFile(bitmapPath, options);

		return bm;
	}

	/**
	 * Picks the sample factor from the shorter side, rounded to the nearest whole number. Example:
	 * a 1600x1200 file with 100x100 requested gives a height ratio of 12 and a width ratio of 16.
	 * The width is larger, so 12 is used and the shorter side decodes to about 100.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Images already within the requested size keep factor 1. A very short side can round to
		// 0, e.g. a 300x40 file against 100x100, and the decoder treats any value of 1 or less as
		// no sampling.
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math
					.round((float) width / (float) reqWidth);

			// Use the ratio of the shorter side of the image as inSampleSize
			// value.
			inSampleSize = width > height ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	/**
	 * This method reads data from a stream and returns byte array
	 * 
	 * @param stream
	 *            this is the stream to read the data from
	 * @param streamLength
	 *            represents the length of the data that will be read from the
	 *            stream
	 * @return a byte array representing the data from the stream, or null when reading fails
	 */
	public byte[] readStreamBytes(InputStream stream, int streamLength) {
		ByteArrayBuffer baf = null;
		try {
			baf = new ByteArrayBuffer(streamLength);
			byte[] byteArray = new byte[1024];

			int sumOfCurrentReadBytes = 0;
			int currentReadBytes = stream.read(byteArray);
			while (-1 != currentReadBytes) {
				sumOfCurrentReadBytes += currentReadBytes;
				baf.append(byteArray, 0, currentReadBytes);
				// Each read is limited to what is left of streamLength. Example: with 2500, reads
				// take 1024, 1024, then at most 452, and the loop stops once the sum reaches 2500.
				// Short reads are fine because the sum tracks the actual counts.
				if (byteArray.length <= (streamLength - sumOfCurrentReadBytes)) {
					currentReadBytes = stream.read(byteArray);
				} else if (0 < (streamLength - sumOfCurrentReadBytes)) {
					currentReadBytes = stream.read(byteArray, 0,
							(streamLength - sumOfCurrentReadBytes));
				} else {
					break;
				}
			}
		} catch (Throwable t) {
			LogUploader.addLog(TAG, t);
			return null;
		}
		return baf.toByteArray();
	} // End readStreamBytes

	/**
	 * This method writes all the data from an input stream to an output stream
	 * 
	 * @param af
	 *            stream from which the data will be read
	 * @param os
	 *            stream to which the data will be written
	 * @return true if successful
	 */
	public boolean copyDataToStream(InputStream af, OutputStream os) {
		boolean copyOperationSucceed = false;
		// Returns false without reading if either stream is null. Neither stream is closed here,
		// and on failure part of the data may already be written.
		if ((null != af) && (null != os)) {
			byte[] byteArray = null;
			try {
				byteArray = new byte[1024];
				int currentReadBytes = af.read(byteArray);
				while (-1 != currentReadBytes) {
					os.write(byteArray, 0, currentReadBytes);
					currentReadBytes = af.read(byteArray);
				} // End while loop
				os.flush();
				copyOperationSucceed = true;
			} catch (Throwable t) {
				LogUploader.addLog(TAG, t);
			}
		} // End if block to check input and output streams
		return copyOperationSucceed;
	} // End copyDataToStream

	/**
	 * This method reads data from a stream and returns byte array
	 * 
	 * @param stream
	 *            this is the stream to read the data from
	 * @return a byte array representing the data from the stream, or null when reading fails
	 */
	public byte[] convertStreamToByteArray(InputStream stream, long length) {
		ByteArrayBuffer baf = null;
		try {
			// A length of 0 or less falls back to a 100 KiB starting capacity. The buffer grows as
			// needed either way.
			baf = new ByteArrayBuffer((int) (0 >= length ? 100 * 1024 : length));
			byte[] byteArray = new byte[1024];
			int currentReadBytes = stream.read(byteArray);
			while (-1 != currentReadBytes) {
				baf.append(byteArray, 0, currentReadBytes);
				currentReadBytes = stream.read(byteArray);
			}
		} catch (IOException e) {
			LogUploader.addLog(TAG, e);
			return null;
		}
		return baf.toByteArray();
	} // End convertStreamToByteArray

}
