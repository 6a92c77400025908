package com.vs.vsplayer.event;

/**
 * Result of creating a Stalker play link: status 0 with the url, 1 when the portal gave none (a
 * retry with a saved command is possible), 2 when the request failed.
 */
public class CreateLinkUrlEvent {

    private int status;
    private String url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CreateLinkUrlEvent(int status, String url) {
        this.status = status;
        this.url = url;
    }
}
