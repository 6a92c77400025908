package com.vs.vsplayer.http.entity.stalker.live;

/**
 * One live TV genre of a portal (itv get_genres). id is "*" for the all-channels entry. Every
 * value is kept as text.
 */
public class Genres {
    private String id;
    private String title;
    private String alias;
    private String censored;
    private String number;
    private String modified;
    private String active_sub;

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

    @Override
    public String toString() {
        return "Genres{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", alias='" + alias + '\'' +
                ", censored='" + censored + '\'' +
                ", number='" + number + '\'' +
                '}';
    }
}
