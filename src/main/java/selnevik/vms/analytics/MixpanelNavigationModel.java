/*
 * Records only the screen of a navigation event, set through currentScreen and read by getScreen.
 */
package selnevik.vms.analytics;

public class MixpanelNavigationModel implements MixpanelCommonFields{
    private  String Screen = null;

    @Override
    public void currentScreen(String screenName) {
        Screen = screenName;
    }

    public String getScreen() {
        return Screen;
    }

}
