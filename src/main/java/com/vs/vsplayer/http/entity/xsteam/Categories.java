/*
 * Holds one Xtream category, usable as a reply entry and as a stored row. The empty constructor
 * leaves every field null for setters to fill, while the full one sets all four at once.
 */
package com.vs.vsplayer.http.entity.xsteam;

/**
 * Xtream category as get_live_categories, get_vod_categories and get_series_categories send it
 * (category_id, category_name, parent_id). id is only the local row key of CategoriesDao.
 */
public class Categories {

    /**
     * id is a Long rather than long, so an entry not yet stored can carry null; the server's own
     * key is category_id.
     */
    private Long id;
    private String category_id;
    private String category_name;
    /**
     * parent_id is kept as sent; nothing here links a category to its parent.
     */
    private String parent_id;

    public Categories() {
    }

    public Categories(Long id, String category_id, String category_name, String parent_id) {
        this.id = id;
        this.category_id = category_id;
        this.category_name = category_name;
        this.parent_id = parent_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
