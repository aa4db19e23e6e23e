/*
 * Records whether a launch validation succeeded, as a string flag, together with the screen it ran
 * on; both start null.
 */
package selnevik.vms.analytics;

public class MixpanelLaunchValidationModel implements MixpanelCommonFields{

    private String IsSuccess =  null;
    private  String Screen = null;

    public String getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        IsSuccess = isSuccess;
    }

    @Override
    public void currentScreen(String screenName) {
        Screen = screenName;
    }

    public String getScreen() {
        return Screen;
    }

}
