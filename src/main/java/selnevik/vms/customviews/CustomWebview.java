package selnevik.vms.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports every scroll change to its listener, e.g. to find out when the page has
 * been read to the end.
 */
public class CustomWebview extends WebView {

	private OnScrollChangeListener onScrollChangeListener = null;

	public CustomWebview(Context context) {
		super(context);
	}

	public CustomWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomWebview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
		this.onScrollChangeListener = onScrollChangeListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangeListener != null)
			onScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
	}

	public interface OnScrollChangeListener {
		void onScrollChange(WebView webView, int x, int y, int oldX, int oldY);
	}
}
