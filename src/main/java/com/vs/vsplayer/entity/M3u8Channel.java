package com.vs.vsplayer.entity;

/**
 * A <channel> of an XMLTV guide: its id and its display-name.
 */
public class M3u8Channel {

    private String id;
    private String displayName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
