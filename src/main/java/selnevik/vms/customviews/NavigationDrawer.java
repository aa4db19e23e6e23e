package selnevik.vms.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Sliding menu layout. The first child is the menu, the last child the content drawn over it.
 * Showing the menu slides the content to the right by the menu's width and uncovers the menu;
 * hiding it slides the content back. The menu is invisible while hidden, so it takes no touches.
 */
public class NavigationDrawer extends FrameLayout {

	private static final int ANIMATION_DURATION = 250;
	private boolean menuShown = false;

	public NavigationDrawer(Context context) {
		super(context);
	}

	public NavigationDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NavigationDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View menu = getMenuView();
		if (menu != null)
			menu.setVisibility(View.INVISIBLE);
	}

	private View getMenuView() {
		return getChildCount() > 1 ? getChildAt(0) : null;
	}

	private View getContentView() {
		return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
	}

	/**
	 * Shows the menu when it is hidden and hides it when it is shown. Without both a menu and a
	 * content child nothing happens.
	 */
	public void toggleMenu() {
		final View menu = getMenuView();
		View content = getContentView();
		if (menu == null || content == null)
			return;
		menuShown = !menuShown;
		if (menuShown)
			menu.setVisibility(View.VISIBLE);
		content.animate().cancel();
		content.animate()
				.translationX(menuShown ? menu.getWidth() : 0)
				.setDuration(ANIMATION_DURATION)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						if (!menuShown)
							menu.setVisibility(View.INVISIBLE);
					}
				})
				.start();
	}

	public boolean isMenuShown() {
		return menuShown;
	}
}
