package com.vs.vsplayer.http.entity.stalker.live;

import com.vs.vsplayer.http.entity.stalker.SCategories;

/**
 * One live TV genre of a portal (itv get_genres): a category with its number, change time and
 * sub-genre flag. id is "*" for the all-channels entry. Every value is kept as text.
 */
public class Genres extends SCategories {
    private String number;
    private String modified;
    private String active_sub;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getActive_sub() {
        return active_sub;
    }

    public void setActive_sub(String active_sub) {
        this.active_sub = active_sub;
    }
}
