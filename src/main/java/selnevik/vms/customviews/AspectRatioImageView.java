package selnevik.vms.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that keeps a fixed box of 16:9 (width to height) whatever picture it shows, so the
 * placeholder and the loaded image take the same space. The height comes from the width given by
 * the layout; only an unspecified width falls back to working the width out from the height.
 */
public class AspectRatioImageView extends ImageView {

	// height divided by width
	private static final float ASPECT_RATIO = 9f / 16f;

	public AspectRatioImageView(Context context) {
		super(context);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (widthMode != MeasureSpec.UNSPECIFIED) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = Math.round(width * ASPECT_RATIO);
			setMeasuredDimension(width, height);
		} else if (heightMode != MeasureSpec.UNSPECIFIED) {
			int height = MeasureSpec.getSize(heightMeasureSpec);
			int width = Math.round(height / ASPECT_RATIO);
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
