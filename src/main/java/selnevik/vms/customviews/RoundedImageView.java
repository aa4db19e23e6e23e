package selnevik.vms.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import selnevik.vms.log.LogUploader;

/**
 * ImageView that draws its picture as a circle filling the shorter side of the view (cropped
 * from the centre) with a thin border round it. A border colour of 0 (transparent) leaves the
 * border out.
 */
public class RoundedImageView extends ImageView {

	private static final String TAG = "RoundedImageView";
	private static final int DEFAULT_BORDER_WIDTH_DP = 2;

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	private int borderColor = Color.WHITE;
	private float borderWidth;

	// the bitmap drawn for lastDrawable, kept so a non-bitmap drawable is rendered again only when it changes
	private Drawable lastDrawable = null;
	private Bitmap lastBitmap = null;

	public RoundedImageView(Context context) {
		super(context);
		init();
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_BORDER_WIDTH_DP,
				getResources().getDisplayMetrics());
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(borderColor);
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		borderPaint.setColor(borderColor);
		invalidate();
	}

	@Override
	public void invalidateDrawable(Drawable dr) {
		if (dr == lastDrawable)
			lastBitmap = null;
		super.invalidateDrawable(dr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || width <= 0 || height <= 0)
			return;
		Bitmap bitmap = getBitmap(drawable, width, height);
		if (bitmap == null) {
			super.onDraw(canvas);
			return;
		}

		float diameter = Math.min(width, height);
		float centerX = getPaddingLeft() + width / 2f;
		float centerY = getPaddingTop() + height / 2f;
		boolean hasBorder = Color.alpha(borderColor) != 0 && borderWidth > 0;
		float imageRadius = diameter / 2f - (hasBorder ? borderWidth : 0);

		// Centre crop: the bitmap is scaled so its shorter side covers the circle.
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(centerX - bitmap.getWidth() * scale / 2f,
				centerY - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		canvas.drawCircle(centerX, centerY, imageRadius, bitmapPaint);

		if (hasBorder)
			canvas.drawCircle(centerX, centerY, diameter / 2f - borderWidth / 2f, borderPaint);
	}

	/**
	 * A BitmapDrawable gives its own bitmap; any other drawable is drawn once into a bitmap of its
	 * own size, or of the view's size when it has none (e.g. a colour).
	 */
	private Bitmap getBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		if (drawable == lastDrawable && lastBitmap != null)
			return lastBitmap;
		try {
			int bitmapWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
			int bitmapHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
			Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// The ImageView keeps its own bounds on the drawable, so they are put back afterwards.
			Rect oldBounds = drawable.copyBounds();
			drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
			drawable.draw(canvas);
			drawable.setBounds(oldBounds);
			lastDrawable = drawable;
			lastBitmap = bitmap;
			return bitmap;
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			return null;
		}
	}
}
