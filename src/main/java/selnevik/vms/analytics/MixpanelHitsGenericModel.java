/*
 * Describes one content hit for Mixpanel: the kind of source hit, its id and name, the category,
 * speaker and speech it belongs to, and the screen it happened on.
 */
package selnevik.vms.analytics;

public class MixpanelHitsGenericModel implements MixpanelCommonFields {
    /**
     * All fields start null and change only through their setters or currentScreen; nothing here
     * validates or links them, so SourceTypeID and SourceTypeName are not checked against
     * SourceType.
     */
    private String SourceType = null;
    private String CategoryID = null;
    private String SourceTypeID = null;
    private String SourceTypeName = null;
    private String SpeakerID = null;
    private String SpeechID =  null;
    private  String Screen = null;

    public String getSourceType() {
        return SourceType;
    }

    public void setSourceType(String sourceType) {
        SourceType = sourceType;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public String getSourceTypeID() {
        return SourceTypeID;
    }

    public void setSourceTypeID(String sourceTypeID) {
        SourceTypeID = sourceTypeID;
    }

    public String getSpeakerID() {
        return SpeakerID;
    }

    public void setSpeakerID(String speakerID) {
        SpeakerID = speakerID;
    }

    public String getSpeechID() {
        return SpeechID;
    }

    public void setSpeechID(String speechID) {
        SpeechID = speechID;
    }

    @Override
    public void currentScreen(String screenName) {
        Screen = screenName;
    }

    public String getScreen() {
        return Screen;
    }

    public String getSourceTypeName() {
        return SourceTypeName;
    }

    public void setSourceTypeName(String sourceTypeName) {
        SourceTypeName = sourceTypeName;
    }
}
