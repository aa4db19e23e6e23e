/*
 * Holds the values of one audio tracking record as plain strings, filled through setters and read
 * back through getters; currentScreen, from MixpanelCommonFields, records the screen the event
 * came from.
 */
package selnevik.vms.analytics;

public class MixpanelAudioTrackingModel implements MixpanelCommonFields {

    /**
     * Every field starts null until set, so readers must handle null for any value the caller did
     * not supply.
     */
    private   String SpeakerID = null;
    private   String AudioID = null;
    private   String CategoryID = null;
    /**
     * Durations are kept as strings exactly as passed in; nothing here parses them or checks their
     * units.
     */
    private   String FullDuration =  null;
    private   String SpeechID =  null;
    private   String eventAction =  null;
    private   String eventTimeDuration =  null;

    private   String Screen = null;

    public String getSpeakerID() {
        return SpeakerID;
    }

    public void setSpeakerID(String speakerID) {
        SpeakerID = speakerID;
    }

    public String getAudioID() {
        return AudioID;
    }

    public void setAudioID(String audioID) {
        AudioID = audioID;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }


    public String getFullDuration() {
        return FullDuration;
    }

    public void setFullDuration(String fullDuration) {
        FullDuration = fullDuration;
    }

    public String getSpeechID() {
        return SpeechID;
    }

    public void setSpeechID(String speechID) {
        SpeechID = speechID;
    }

    public String getEventAction() {
        return eventAction;
    }

    public void setEventAction(String eventAction) {
        this.eventAction = eventAction;
    }

    public String getEventTimeDuration() {
        return eventTimeDuration;
    }

    public void setEventTimeDuration(String eventTimeDuration) {
        this.eventTimeDuration = eventTimeDuration;
    }

    @Override
    public void currentScreen(String screenName) {
        // The shared screen setter stores into Screen, which getScreen reads back.
        Screen = screenName;
    }

    public String getScreen() {
        return Screen;
    }

}
