package selnevik.vms.swipegesture;

import android.view.View;

/**
 * Callback for horizontal swipes; each method receives the swiped view.
 */
public interface SwipeInterface {

	public void onLeftToRight(View v); // Left to Right
	public void onRightToLeft(View v); // Right to Left
}
