package com.vs.vsplayer.entity;

/**
 * An episode number in the playback menu, and whether it is the one playing.
 */
public class PlayEpisodeItem {

    private int episode;
    private boolean checked;

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public PlayEpisodeItem(int episode) {
        this.episode = episode;
    }
}
