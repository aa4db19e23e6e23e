/*
 * Holds playback state that screens share within the process: the global track list, the indices
 * played so far, a play counter, the last index, an entry-point marker and the first, last and
 * single-item flags. getInstance creates one instance lazily on first call and returns it
 * afterwards. The constructor is public, so separately built instances keep their own state.
 * Getters return the live lists.
 */
package selnevik.vms.util;

import selnevik.vms.structs.TrackItem;

import java.util.ArrayList;

public class CommonSingleton {

    private static CommonSingleton single_instance = null;

    private int entryPointSpeaker = 0;

    private int counterTracksPlayed = 0;

    private ArrayList<TrackItem> globalTrackList;

    private ArrayList<Integer> tracksPlayed;

    private int lastIndexPlayed = 0;

    private String screenEntryPoint = "";

    private Boolean singleListItem = false;

    private Boolean firstTrack = false;

    private Boolean lastTrack = false;

    public CommonSingleton() {
        // Both lists start empty rather than null, so callers can read and append at once.
        tracksPlayed = new ArrayList<Integer>();
        globalTrackList = new ArrayList<TrackItem>();
    }

    public static CommonSingleton getInstance() {

        if (single_instance == null) {
            single_instance = new CommonSingleton();
        }
        return single_instance;
    }

    public int getEntryPointSpeaker() {
        return entryPointSpeaker;
    }

    public void setEntryPointSpeaker(int entryPointSpeaker) {
        this.entryPointSpeaker = entryPointSpeaker;
    }

    public int getCounterTracksPlayed() {
        return counterTracksPlayed;
    }

    public void setCounterTracksPlayed(int counterTracksPlayed) {
        this.counterTracksPlayed = counterTracksPlayed;
    }

    public ArrayList<Integer> getTracksPlayed() {
        return tracksPlayed;
    }

    /**
     * Despite its name, this appends one index on each call. Repeated indices are kept.
     */
    public void setTracksPlayed(Integer trackIndex) {
        this.tracksPlayed.add(trackIndex);
    }

    public int getLastIndexPlayed() {
        return lastIndexPlayed;
    }

    public void setLastIndexPlayed(int lastIndexPlayed) {
        this.lastIndexPlayed = lastIndexPlayed;
    }

    public String getScreenEntryPoint() {
        return screenEntryPoint;
    }

    public void setScreenEntryPoint(String screenEntryPoint) {
        this.screenEntryPoint = screenEntryPoint;
    }

    public Boolean getSingleListItem() {
        return singleListItem;
    }

    public void setSingleListItem(Boolean singleListItem) {
        this.singleListItem = singleListItem;
    }

    public Boolean getFirstTrack() {
        return firstTrack;
    }

    public void setFirstTrack(Boolean firstTrack) {
        this.firstTrack = firstTrack;
    }

    public Boolean getLastTrack() {
        return lastTrack;
    }

    public void setLastTrack(Boolean lastTrack) {
        this.lastTrack = lastTrack;
    }

    public ArrayList<TrackItem> getGlobalTrackList() {
        return globalTrackList;
    }

    /**
     * Adds the given tracks to the existing list instead of replacing it, so repeated calls
     * accumulate. Passing null throws.
     */
    public void setGlobalTrackList(ArrayList<TrackItem> globalTrackList) {
        this.globalTrackList.addAll(globalTrackList);
    }
    
}
