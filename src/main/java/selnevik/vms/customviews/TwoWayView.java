package selnevik.vms.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * A list that scrolls either way: horizontally by default, vertically with
 * android:orientation="vertical". Like ListView it asks its adapter only for the items on screen,
 * lays them out one after another along the scroll axis (at the top or left of the other axis),
 * hands views that leave the screen back to the adapter as convertView, and scrolls by drag and
 * fling. There is no selection and no item click handling; the item views handle their own
 * clicks.
 */
public class TwoWayView extends AdapterView<ListAdapter> {

	/**
	 * Same contract as AbsListView.OnScrollListener. onScroll is called after every layout and
	 * every scroll step; visibleItemCount counts partly visible items too.
	 */
	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;
		int SCROLL_STATE_FLING = 2;

		void onScrollStateChanged(TwoWayView view, int scrollState);

		void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	private static final int INVALID_POINTER = -1;

	private final boolean mIsVertical;
	private ListAdapter mAdapter = null;
	private final AdapterDataSetObserver mDataSetObserver = new AdapterDataSetObserver();
	private int mItemCount = 0;
	// adapter position of the first child, and that child's start relative to the start edge
	private int mFirstPosition = 0;
	private int mFirstOffset = 0;
	// views that left the screen, one list per adapter view type
	private final ArrayList<ArrayList<View>> mScrapViews = new ArrayList<ArrayList<View>>();
	private boolean mBlockLayoutRequests = false;

	private OnScrollListener mOnScrollListener = null;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

	private final OverScroller mScroller;
	private VelocityTracker mVelocityTracker = null;
	private final int mTouchSlop;
	private final int mMinimumVelocity;
	private final int mMaximumVelocity;
	private int mActivePointerId = INVALID_POINTER;
	private float mLastMotion;
	private float mDownMotion;
	private float mDownCrossMotion;
	private boolean mIsBeingDragged = false;
	private int mLastFlingPosition = 0;

	public TwoWayView(Context context) {
		this(context, null);
	}

	public TwoWayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TwoWayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.orientation });
		mIsVertical = a.getInt(0, LinearLayout.HORIZONTAL) == LinearLayout.VERTICAL;
		a.recycle();

		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		mScroller = new OverScroller(context);
		// scroll bars are drawn by View.draw, which a ViewGroup skips by default
		setWillNotDraw(false);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
		invokeOnScroll();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		removeAllViewsInLayout();
		mScrapViews.clear();
		mAdapter = adapter;
		mFirstPosition = 0;
		mFirstOffset = 0;
		mItemCount = 0;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
			mItemCount = mAdapter.getCount();
			for (int i = 0; i < mAdapter.getViewTypeCount(); i++)
				mScrapViews.add(new ArrayList<View>());
		}
		requestLayout();
		invalidate();
	}

	@Override
	public int getCount() {
		return mItemCount;
	}

	@Override
	public int getFirstVisiblePosition() {
		return mFirstPosition;
	}

	@Override
	public int getLastVisiblePosition() {
		return mFirstPosition + getChildCount() - 1;
	}

	/**
	 * There is no selection, so this is always null.
	 */
	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Scrolls so that the item at position starts at the start edge (as far as the end of the
	 * list allows).
	 */
	@Override
	public void setSelection(int position) {
		if (position < 0 || position >= mItemCount)
			return;
		stopFling();
		if (mScrollState == OnScrollListener.SCROLL_STATE_FLING)
			reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
		mFirstPosition = position;
		mFirstOffset = 0;
		requestLayout();
	}

	@Override
	public void requestLayout() {
		if (!mBlockLayoutRequests)
			super.requestLayout();
	}

	// ---- layout ----

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int horizontalPadding = getPaddingLeft() + getPaddingRight();
		int verticalPadding = getPaddingTop() + getPaddingBottom();

		// Without a fixed size the view wraps its first item.
		int childWidth = 0;
		int childHeight = 0;
		if (mAdapter != null && mItemCount > 0
				&& (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY)) {
			View child = obtainView(0);
			measureItem(child,
					MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - horizontalPadding), widthMode),
					MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - verticalPadding), heightMode));
			childWidth = child.getMeasuredWidth();
			childHeight = child.getMeasuredHeight();
			addScrapView(child);
		}

		// An AT_MOST limit is taken whole along the scroll axis and wraps the item across it.
		int width = widthSize;
		if (widthMode == MeasureSpec.UNSPECIFIED)
			width = childWidth + horizontalPadding;
		else if (widthMode == MeasureSpec.AT_MOST && mIsVertical)
			width = Math.min(childWidth + horizontalPadding, widthSize);

		int height = heightSize;
		if (heightMode == MeasureSpec.UNSPECIFIED)
			height = childHeight + verticalPadding;
		else if (heightMode == MeasureSpec.AT_MOST && !mIsVertical)
			height = Math.min(childHeight + verticalPadding, heightSize);

		setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()),
				Math.max(height, getSuggestedMinimumHeight()));
	}

	/**
	 * Every layout gives all shown views back to the adapter and asks for them again from the
	 * same first position and offset, so data changes show at once.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mBlockLayoutRequests = true;
		try {
			while (getChildCount() > 0) {
				View child = getChildAt(getChildCount() - 1);
				removeViewInLayout(child);
				addScrapView(child);
			}
			if (mAdapter == null || mItemCount == 0) {
				mFirstPosition = 0;
				mFirstOffset = 0;
			} else {
				if (mFirstPosition >= mItemCount) {
					mFirstPosition = mItemCount - 1;
					mFirstOffset = 0;
				}
				fillAfter(getEndEdge());
				correctGaps();
				recycleOffscreenChildren();
				updateFirstOffset();
			}
		} finally {
			mBlockLayoutRequests = false;
		}
		invokeOnScroll();
	}

	/**
	 * Closes a gap after the last item (e.g. after items were removed) by moving the items towards
	 * the end, and a gap before the first item by moving them back to the start.
	 */
	private void correctGaps() {
		int count = getChildCount();
		if (count == 0)
			return;
		int start = getStartEdge();
		int end = getEndEdge();
		View last = getChildAt(count - 1);
		if (mFirstPosition + count == mItemCount && getChildEnd(last) < end) {
			offsetChildren(end - getChildEnd(last));
			fillBefore(start);
		}
		View first = getChildAt(0);
		if (mFirstPosition == 0 && getChildStart(first) > start) {
			offsetChildren(start - getChildStart(first));
			fillAfter(end);
		}
	}

	private void fillAfter(int limit) {
		int count = getChildCount();
		int position = mFirstPosition + count;
		int offset = count > 0 ? getChildEnd(getChildAt(count - 1)) : getStartEdge() + mFirstOffset;
		while (offset < limit && position < mItemCount) {
			View child = makeAndAddView(position, offset, true);
			offset = getChildEnd(child);
			position++;
		}
	}

	private void fillBefore(int limit) {
		if (getChildCount() == 0)
			return;
		int offset = getChildStart(getChildAt(0));
		while (offset > limit && mFirstPosition > 0) {
			mFirstPosition--;
			View child = makeAndAddView(mFirstPosition, offset, false);
			offset = getChildStart(child);
		}
	}

	/**
	 * Adds the item at position after the last child (offset is its start) or before the first
	 * child (offset is its end), measured and laid out.
	 */
	private View makeAndAddView(int position, int offset, boolean atEnd) {
		View child = obtainView(position);
		addViewInLayout(child, atEnd ? -1 : 0, child.getLayoutParams(), true);
		measureItem(child,
				MeasureSpec.makeMeasureSpec(Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight()),
						MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom()),
						MeasureSpec.EXACTLY));
		if (mIsVertical) {
			int top = atEnd ? offset : offset - child.getMeasuredHeight();
			int left = getPaddingLeft();
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		} else {
			int left = atEnd ? offset : offset - child.getMeasuredWidth();
			int top = getPaddingTop();
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
		return child;
	}

	/**
	 * The cross axis follows the item's layout params within the list's inner size; along the
	 * scroll axis an item takes its own size (match_parent means the list's inner size).
	 */
	private void measureItem(View child, int innerWidthSpec, int innerHeightSpec) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		int widthSpec;
		int heightSpec;
		if (mIsVertical) {
			widthSpec = getChildMeasureSpec(innerWidthSpec, 0, lp.width);
			heightSpec = getScrollAxisSpec(lp.height, MeasureSpec.getSize(innerHeightSpec));
		} else {
			widthSpec = getScrollAxisSpec(lp.width, MeasureSpec.getSize(innerWidthSpec));
			heightSpec = getChildMeasureSpec(innerHeightSpec, 0, lp.height);
		}
		child.measure(widthSpec, heightSpec);
	}

	private static int getScrollAxisSpec(int size, int available) {
		if (size >= 0)
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		if (size == ViewGroup.LayoutParams.MATCH_PARENT)
			return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
		return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	// ---- recycling ----

	private View obtainView(int position) {
		int viewType = mAdapter.getItemViewType(position);
		View scrap = null;
		if (viewType >= 0 && viewType < mScrapViews.size()) {
			ArrayList<View> scraps = mScrapViews.get(viewType);
			if (!scraps.isEmpty())
				scrap = scraps.remove(scraps.size() - 1);
		}
		View child = mAdapter.getView(position, scrap, this);
		if (scrap != null && child != scrap)
			addScrapView(scrap);

		ViewGroup.LayoutParams params = child.getLayoutParams();
		LayoutParams lp;
		if (params == null)
			lp = generateDefaultLayoutParams();
		else if (!checkLayoutParams(params))
			lp = generateLayoutParams(params);
		else
			lp = (LayoutParams) params;
		lp.viewType = viewType;
		if (lp != params)
			child.setLayoutParams(lp);
		return child;
	}

	private void addScrapView(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (!(params instanceof LayoutParams))
			return;
		int viewType = ((LayoutParams) params).viewType;
		if (viewType >= 0 && viewType < mScrapViews.size())
			mScrapViews.get(viewType).add(child);
	}

	/**
	 * Gives back the children wholly outside the edges; at least one child stays.
	 */
	private void recycleOffscreenChildren() {
		int start = getStartEdge();
		int end = getEndEdge();
		while (getChildCount() > 1 && getChildEnd(getChildAt(0)) <= start) {
			View child = getChildAt(0);
			removeViewInLayout(child);
			addScrapView(child);
			mFirstPosition++;
		}
		while (getChildCount() > 1 && getChildStart(getChildAt(getChildCount() - 1)) >= end) {
			View child = getChildAt(getChildCount() - 1);
			removeViewInLayout(child);
			addScrapView(child);
		}
	}

	// ---- scrolling ----

	/**
	 * Moves the content by delta pixels along the scroll axis (positive: towards the end of the
	 * list), at most one screen at a time and never past the first or last item. Returns whether
	 * anything moved.
	 */
	private boolean trackMotionScroll(int delta) {
		int start = getStartEdge();
		int end = getEndEdge();
		if (getChildCount() == 0 || delta == 0 || end <= start)
			return false;
		delta = delta > 0 ? Math.min(delta, end - start) : Math.max(delta, start - end);

		mBlockLayoutRequests = true;
		boolean moved;
		try {
			if (delta > 0) {
				fillAfter(end + delta);
				View last = getChildAt(getChildCount() - 1);
				if (mFirstPosition + getChildCount() == mItemCount)
					delta = Math.min(delta, Math.max(0, getChildEnd(last) - end));
			} else {
				fillBefore(start + delta);
				View first = getChildAt(0);
				if (mFirstPosition == 0)
					delta = Math.max(delta, Math.min(0, getChildStart(first) - start));
			}
			moved = delta != 0;
			if (moved)
				offsetChildren(-delta);
			recycleOffscreenChildren();
			updateFirstOffset();
		} finally {
			mBlockLayoutRequests = false;
		}
		if (moved) {
			invokeOnScroll();
			awakenScrollBars();
			invalidate();
		}
		return moved;
	}

	private void fling(int velocity) {
		mLastFlingPosition = 0;
		mScroller.fling(0, 0, mIsVertical ? 0 : velocity, mIsVertical ? velocity : 0,
				-Integer.MAX_VALUE, Integer.MAX_VALUE, -Integer.MAX_VALUE, Integer.MAX_VALUE);
		reportScrollStateChange(OnScrollListener.SCROLL_STATE_FLING);
		postOnAnimation(mFlingRunnable);
	}

	private void stopFling() {
		removeCallbacks(mFlingRunnable);
		mScroller.abortAnimation();
	}

	private final Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScrollState != OnScrollListener.SCROLL_STATE_FLING)
				return;
			boolean more = mScroller.computeScrollOffset();
			int position = mIsVertical ? mScroller.getCurrY() : mScroller.getCurrX();
			int delta = position - mLastFlingPosition;
			mLastFlingPosition = position;
			// a fling that runs into either end stops there
			boolean blocked = delta != 0 && !trackMotionScroll(delta);
			if (more && !blocked && !mScroller.isFinished()) {
				postOnAnimation(this);
			} else {
				mScroller.abortAnimation();
				reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
			}
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopFling();
		reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled())
			return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initVelocityTracker();
			mVelocityTracker.addMovement(ev);
			mActivePointerId = ev.getPointerId(0);
			mLastMotion = mDownMotion = getMotion(ev, 0);
			mDownCrossMotion = getCrossMotion(ev, 0);
			mIsBeingDragged = false;
			// a touch on a flinging list catches it
			if (mScrollState == OnScrollListener.SCROLL_STATE_FLING) {
				stopFling();
				startDrag();
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			int index = ev.findPointerIndex(mActivePointerId);
			if (index < 0)
				break;
			if (mVelocityTracker != null)
				mVelocityTracker.addMovement(ev);
			float motion = getMotion(ev, index);
			float diff = Math.abs(motion - mDownMotion);
			if (diff > mTouchSlop && diff > Math.abs(getCrossMotion(ev, index) - mDownCrossMotion)) {
				mLastMotion = motion;
				startDrag();
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled())
			return isClickable() || isLongClickable();
		initVelocityTracker();
		mVelocityTracker.addMovement(ev);

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (mScrollState == OnScrollListener.SCROLL_STATE_FLING) {
				stopFling();
				startDrag();
			}
			mActivePointerId = ev.getPointerId(0);
			mLastMotion = mDownMotion = getMotion(ev, 0);
			mDownCrossMotion = getCrossMotion(ev, 0);
			break;
		case MotionEvent.ACTION_MOVE: {
			int index = ev.findPointerIndex(mActivePointerId);
			if (index < 0)
				break;
			float motion = getMotion(ev, index);
			if (!mIsBeingDragged && Math.abs(motion - mDownMotion) > mTouchSlop) {
				mLastMotion = motion;
				startDrag();
			}
			if (mIsBeingDragged) {
				int delta = (int) (mLastMotion - motion);
				if (delta != 0) {
					trackMotionScroll(delta);
					// the fraction left over is kept for the next move
					mLastMotion -= delta;
				}
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			int index = ev.getActionIndex();
			mActivePointerId = ev.getPointerId(index);
			mLastMotion = getMotion(ev, index);
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				float velocity = mIsVertical ? mVelocityTracker.getYVelocity(mActivePointerId)
						: mVelocityTracker.getXVelocity(mActivePointerId);
				if (Math.abs(velocity) > mMinimumVelocity)
					fling((int) -velocity);
				else
					reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged)
				reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
			endDrag();
			break;
		}
		return true;
	}

	private void startDrag() {
		mIsBeingDragged = true;
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);
		reportScrollStateChange(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
	}

	private void endDrag() {
		mIsBeingDragged = false;
		mActivePointerId = INVALID_POINTER;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void onSecondaryPointerUp(MotionEvent ev) {
		int index = ev.getActionIndex();
		if (ev.getPointerId(index) == mActivePointerId) {
			int newIndex = index == 0 ? 1 : 0;
			mActivePointerId = ev.getPointerId(newIndex);
			mLastMotion = getMotion(ev, newIndex);
			if (mVelocityTracker != null)
				mVelocityTracker.clear();
		}
	}

	private void initVelocityTracker() {
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
	}

	private float getMotion(MotionEvent ev, int index) {
		return mIsVertical ? ev.getY(index) : ev.getX(index);
	}

	private float getCrossMotion(MotionEvent ev, int index) {
		return mIsVertical ? ev.getX(index) : ev.getY(index);
	}

	private void reportScrollStateChange(int scrollState) {
		if (scrollState == mScrollState)
			return;
		mScrollState = scrollState;
		if (mOnScrollListener != null)
			mOnScrollListener.onScrollStateChanged(this, scrollState);
	}

	private void invokeOnScroll() {
		if (mOnScrollListener != null)
			mOnScrollListener.onScroll(this, mFirstPosition, getChildCount(), mItemCount);
	}

	// ---- scroll bars and scroll checks ----

	private boolean canScrollList(int direction) {
		int count = getChildCount();
		if (count == 0)
			return false;
		if (direction > 0)
			return mFirstPosition + count < mItemCount || getChildEnd(getChildAt(count - 1)) > getEndEdge();
		return mFirstPosition > 0 || getChildStart(getChildAt(0)) < getStartEdge();
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		return !mIsVertical && canScrollList(direction);
	}

	@Override
	public boolean canScrollVertically(int direction) {
		return mIsVertical && canScrollList(direction);
	}

	/**
	 * Item sizes are not known ahead, so range and offset are worked out from the mean size of the
	 * items on screen.
	 */
	private float getAverageItemSize() {
		int count = getChildCount();
		if (count == 0)
			return 0;
		return (getChildEnd(getChildAt(count - 1)) - getChildStart(getChildAt(0))) / (float) count;
	}

	private int computeListScrollExtent() {
		return Math.max(0, getEndEdge() - getStartEdge());
	}

	private int computeListScrollOffset() {
		return Math.max(0, (int) (mFirstPosition * getAverageItemSize()) - mFirstOffset);
	}

	private int computeListScrollRange() {
		return Math.max((int) (mItemCount * getAverageItemSize()), computeListScrollExtent());
	}

	@Override
	protected int computeHorizontalScrollExtent() {
		return mIsVertical ? super.computeHorizontalScrollExtent() : computeListScrollExtent();
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		return mIsVertical ? super.computeHorizontalScrollOffset() : computeListScrollOffset();
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return mIsVertical ? super.computeHorizontalScrollRange() : computeListScrollRange();
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return mIsVertical ? computeListScrollExtent() : super.computeVerticalScrollExtent();
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return mIsVertical ? computeListScrollOffset() : super.computeVerticalScrollOffset();
	}

	@Override
	protected int computeVerticalScrollRange() {
		return mIsVertical ? computeListScrollRange() : super.computeVerticalScrollRange();
	}

	// ---- geometry along the scroll axis ----

	private int getStartEdge() {
		return mIsVertical ? getPaddingTop() : getPaddingLeft();
	}

	private int getEndEdge() {
		return mIsVertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
	}

	private int getChildStart(View child) {
		return mIsVertical ? child.getTop() : child.getLeft();
	}

	private int getChildEnd(View child) {
		return mIsVertical ? child.getBottom() : child.getRight();
	}

	private void offsetChildren(int offset) {
		for (int i = 0; i < getChildCount(); i++) {
			if (mIsVertical)
				getChildAt(i).offsetTopAndBottom(offset);
			else
				getChildAt(i).offsetLeftAndRight(offset);
		}
	}

	private void updateFirstOffset() {
		mFirstOffset = getChildCount() > 0 ? getChildStart(getChildAt(0)) - getStartEdge() : 0;
	}

	// ---- layout params ----

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// the cross axis fills the list, the scroll axis wraps the item
		return mIsVertical ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				: new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
		return new LayoutParams(params);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
		return params instanceof LayoutParams;
	}

	/**
	 * Item layout params; they remember the adapter view type the view was made for, so a view
	 * goes back to the right scrap list.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		int viewType = -1;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	private class AdapterDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			mItemCount = mAdapter != null ? mAdapter.getCount() : 0;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mItemCount = 0;
			mFirstPosition = 0;
			mFirstOffset = 0;
			requestLayout();
			invalidate();
		}
	}
}
