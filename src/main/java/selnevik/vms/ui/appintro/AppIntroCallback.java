/*
 * Declares a single click callback that takes no arguments and returns nothing.
 */
package selnevik.vms.ui.appintro;

public interface AppIntroCallback {
	public void handleClick();
}
