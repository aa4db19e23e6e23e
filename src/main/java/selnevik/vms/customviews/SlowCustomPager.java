package selnevik.vms.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import selnevik.vms.log.LogUploader;

import java.lang.reflect.Field;

/**
 * ViewPager whose page changes scroll slower. ViewPager has no setter for its scroller, so a
 * scroller that stretches every scroll duration by a factor is put into its private mScroller
 * field. If that fails the pager scrolls at the usual speed.
 */
public class SlowCustomPager extends ViewPager {

	private static final String TAG = "SlowCustomPager";
	private ScrollerCustomDuration mScroller = null;

	public SlowCustomPager(Context context) {
		super(context);
		postInitViewPager();
	}

	public SlowCustomPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		postInitViewPager();
	}

	private void postInitViewPager() {
		try {
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			mScroller = new ScrollerCustomDuration(getContext(), new DecelerateInterpolator());
			scroller.set(this, mScroller);
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
	}

	/**
	 * A factor of 3.0 makes a 200 ms page change take 600 ms.
	 */
	public void setScrollDurationFactor(double scrollFactor) {
		if (mScroller != null)
			mScroller.setScrollDurationFactor(scrollFactor);
	}

	private static class ScrollerCustomDuration extends Scroller {

		private double mScrollFactor = 1;

		ScrollerCustomDuration(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		void setScrollDurationFactor(double scrollFactor) {
			mScrollFactor = scrollFactor;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
		}
	}
}
