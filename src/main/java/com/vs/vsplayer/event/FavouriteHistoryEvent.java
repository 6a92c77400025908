package com.vs.vsplayer.event;

/**
 * Favourites or watch history changed. eventId is "collect_state_changed", "vod_watched_history" or
 * "series_watched_history"; data is the Movie or Series concerned, or null for live channels.
 */
public class FavouriteHistoryEvent {

    private String eventId;
    private Object data;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public FavouriteHistoryEvent(String eventId, Object data) {
        this.eventId = eventId;
        this.data = data;
    }
}
