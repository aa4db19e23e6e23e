/*
 * Carries profile-creation details for Mixpanel: how the profile was created, whether terms were
 * accepted and which terms version, plus the current screen.
 */
package selnevik.vms.analytics;

public class MixpanelProfileModel implements MixpanelCommonFields {

    /**
     * CreationType defaults to "App"; the terms fields and Screen stay null until set.
     */
    private String CreationType = "App";
    private String IsAcceptedTermsConditions = null;
    private String TermsConditionsVersion = null;

    private String Screen = null;

    public String getCreationType() {
        return CreationType;
    }

    public void setCreationType(String creationType) {
        CreationType = creationType;
    }

    public String getIsAcceptedTermsConditions() {
        return IsAcceptedTermsConditions;
    }

    public void setIsAcceptedTermsConditions(String isAcceptedTermsConditions) {
        IsAcceptedTermsConditions = isAcceptedTermsConditions;
    }

    public String getTermsConditionsVersion() {
        return TermsConditionsVersion;
    }

    public void setTermsConditionsVersion(String termsConditionsVersion) {
        TermsConditionsVersion = termsConditionsVersion;
    }

    @Override
    public void currentScreen(String screenName) {
        Screen = screenName;
    }

    public String getScreen() {
        return Screen;
    }

}
