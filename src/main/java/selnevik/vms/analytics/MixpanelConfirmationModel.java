/*
 * Carries a terms-acceptance flag and the current screen for a confirmation event.
 */
package selnevik.vms.analytics;

public class MixpanelConfirmationModel implements MixpanelCommonFields{
    private String IsAcceptedTermsConditions = null;


    private String Screen = null;

    /**
     * getIsConfirmed and setIsConfirmed read and write the IsAcceptedTermsConditions field.
     */
    public String getIsConfirmed() {
        return IsAcceptedTermsConditions;
    }

    public void setIsConfirmed(String isAcceptedTermsConditions) {
        this.IsAcceptedTermsConditions = isAcceptedTermsConditions;
    }

    /**
     * setScreen and currentScreen both write the same Screen field.
     */
    public void setScreen(String screen) {
        Screen = screen;
    }

    @Override
    public void currentScreen(String screenName) {
        Screen = screenName;
    }

}
