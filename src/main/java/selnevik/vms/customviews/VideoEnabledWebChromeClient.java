package selnevik.vms.customviews;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Chrome client that plays a page's video fullscreen. When the page asks for fullscreen, the
 * normal layout is hidden and the player view the web view hands over is put into the video
 * layout; leaving fullscreen (from the page or by back) undoes it. The host is told about both
 * through its ToggledFullscreenCallback, e.g. to hide the status bar.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

	public interface ToggledFullscreenCallback {
		void toggledFullscreen(boolean fullscreen);
	}

	private View activityNonVideoView;
	private ViewGroup activityVideoView;
	private View loadingView;

	private boolean isVideoFullscreen = false;
	private View videoViewContainer = null;
	private CustomViewCallback videoViewCallback = null;
	private ToggledFullscreenCallback toggledFullscreenCallback = null;

	/**
	 * @param activityNonVideoView the layout hidden while a video is fullscreen
	 * @param activityVideoView    the empty layout the fullscreen player is put into
	 * @param loadingView          shown by the web view while a video loads; may be null
	 * @param webView              the web view this client is set on; the views it hands over
	 *                             come through the callbacks, so it is not kept
	 */
	public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView,
			VideoEnabledWebView webView) {
		this.activityNonVideoView = activityNonVideoView;
		this.activityVideoView = activityVideoView;
		this.loadingView = loadingView;
	}

	public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
		this.toggledFullscreenCallback = callback;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		if (isVideoFullscreen) {
			// only one fullscreen view at a time: the new one is refused
			callback.onCustomViewHidden();
			return;
		}
		isVideoFullscreen = true;
		videoViewContainer = view;
		videoViewCallback = callback;

		activityNonVideoView.setVisibility(View.INVISIBLE);
		activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		activityVideoView.setVisibility(View.VISIBLE);

		if (toggledFullscreenCallback != null)
			toggledFullscreenCallback.toggledFullscreen(true);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		onShowCustomView(view, callback);
	}

	@Override
	public void onHideCustomView() {
		if (!isVideoFullscreen)
			return;
		isVideoFullscreen = false;

		activityVideoView.setVisibility(View.INVISIBLE);
		activityVideoView.removeView(videoViewContainer);
		activityNonVideoView.setVisibility(View.VISIBLE);

		// Tells the web view the player is gone so the page leaves fullscreen too.
		if (videoViewCallback != null)
			videoViewCallback.onCustomViewHidden();
		videoViewContainer = null;
		videoViewCallback = null;

		if (toggledFullscreenCallback != null)
			toggledFullscreenCallback.toggledFullscreen(false);
	}

	@Override
	public View getVideoLoadingProgressView() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			return loadingView;
		}
		return super.getVideoLoadingProgressView();
	}

	/**
	 * Leaves fullscreen when a video is fullscreen and returns true; otherwise returns false and
	 * the back press is the host's to handle.
	 */
	public boolean onBackPressed() {
		if (isVideoFullscreen) {
			onHideCustomView();
			return true;
		}
		return false;
	}
}
