/*
 * Keeps app-wide values in one eagerly created instance, so every caller reads and writes the same
 * copy: app and admin ids, phone country code and number, language, profile name, app name and
 * environment.
 */
package selnevik.vms.analytics;

public class MixpanelGlobalModel {
    /**
     * Created when the class loads; the private constructor prevents any other instance.
     */
    private static final MixpanelGlobalModel ourInstance = new MixpanelGlobalModel();

    public static MixpanelGlobalModel getInstance() {
        return ourInstance;
    }

    private MixpanelGlobalModel() {
    }

    private String AppId = null;
    /**
     * The country code defaults to "0" and AppName to "Example App" instead of null; every other
     * String field starts null and ProjectEnvironment starts at 0.
     */
    private String MobileCountryCode = "0";
    private String MobileNumber = null;
    private String Language = null;
    private String ProfileName = null;
    private String AdminId = null;
    private String AppName = "Example App";
    private int ProjectEnvironment = 0;

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getMobileCountryCode() {
        return MobileCountryCode;
    }

    public void setMobileCountryCode(String mobileCountryCode) {
        MobileCountryCode = mobileCountryCode;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public String getProfileName() {
        return ProfileName;
    }

    public void setProfileName(String profileName) {
        ProfileName = profileName;
    }

    public String getAdminId() {
        return AdminId;
    }

    public void setAdminId(String adminId) {
        AdminId = adminId;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public int getProjectEnvironment() {
        return ProjectEnvironment;
    }

    /**
     * Stored as given, with no range enforced on the environment number.
     */
    public void setProjectEnvironment(int projectEnvironment) {
        ProjectEnvironment = projectEnvironment;
    }
}
