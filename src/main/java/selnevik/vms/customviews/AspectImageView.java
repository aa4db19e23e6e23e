package selnevik.vms.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows the aspect ratio of its drawable. The width comes from the
 * layout and the height is worked out from it, e.g. a 400x300 image in a 200 pixel wide view
 * gives a height of 150. Without a drawable of known size, or with both sides fixed by the
 * layout, it measures like a plain ImageView.
 */
public class AspectImageView extends ImageView {

	public AspectImageView(Context context) {
		super(context);
	}

	public AspectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AspectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		// Both sides fixed by the layout leave nothing to work out.
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
				|| (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
						&& MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int drawableWidth = drawable.getIntrinsicWidth();
		int drawableHeight = drawable.getIntrinsicHeight();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int horizontalPadding = getPaddingLeft() + getPaddingRight();
		int verticalPadding = getPaddingTop() + getPaddingBottom();

		int width;
		int height;
		if (widthMode != MeasureSpec.UNSPECIFIED
				&& !(heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY)) {
			// The width leads; a height limit that is too small shrinks both sides.
			width = widthSize;
			height = (width - horizontalPadding) * drawableHeight / drawableWidth + verticalPadding;
			if (heightMode == MeasureSpec.AT_MOST && height > heightSize) {
				height = heightSize;
				width = (height - verticalPadding) * drawableWidth / drawableHeight + horizontalPadding;
			}
		} else if (heightMode != MeasureSpec.UNSPECIFIED) {
			height = heightSize;
			width = (height - verticalPadding) * drawableWidth / drawableHeight + horizontalPadding;
			if (widthMode == MeasureSpec.AT_MOST && width > widthSize) {
				width = widthSize;
				height = (width - horizontalPadding) * drawableHeight / drawableWidth + verticalPadding;
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()),
				Math.max(height, getSuggestedMinimumHeight()));
	}
}
