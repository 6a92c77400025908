/*
 * Base class of per-key hooks for KeyCodeManager. Every hook returns false, meaning the key is not
 * handled, so a subclass overrides only the keys it wants to consume. If keyForbidden is
 * overridden to return true, the manager consumes every key and calls no hook.
 */
package com.vs.vsplayer.manager;

public abstract class KeyCodeResumer {

    public boolean pause() {
        return false;
    }

    public boolean menu() {
        return false;
    }

    public boolean favAfter() {
        return false;
    }

    public boolean preEpisode() {
        return false;
    }

    public boolean nextEpisode() {
        return false;
    }

    public boolean pausePlay() {
        return false;
    }

    public boolean audio() {
        return false;
    }

    public boolean subTitle() {
        return false;
    }

    public boolean keyForbidden() {
        return false;
    }

    public boolean backWordAfter(){
        return false;
    }
    public boolean reWordAfter(){
        return false;
    }

    public boolean nextPage(){
        return false;
    }

    public boolean prePage(){
        return false;
    }
}
