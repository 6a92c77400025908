package com.vs.vsplayer.http.entity.stalker;

/**
 * One VOD or series category of a portal (get_categories). id is "*" for the all-categories
 * entry, otherwise a number as text; censored is "0" or "1" (numbers are read as text).
 */
public class SCategories {
    private String id;
    private String title;
    private String alias;
    private String censored;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCensored() {
        return censored;
    }

    public void setCensored(String censored) {
        this.censored = censored;
    }

    @Override
    public String toString() {
        return "SCategories{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", alias='" + alias + '\'' +
                ", censored='" + censored + '\'' +
                '}';
    }
}
