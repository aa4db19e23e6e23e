/*
 * Lets each Mixpanel model record the screen an event came from through one shared call.
 */
package selnevik.vms.analytics;

public interface MixpanelCommonFields {

    void currentScreen(String screenName);
}
