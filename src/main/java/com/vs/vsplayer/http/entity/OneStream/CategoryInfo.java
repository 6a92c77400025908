/*
 * Holds one 1-Stream category, an id and a display name, both kept as text and read back through
 * the getters with no logic of its own.
 */
package com.vs.vsplayer.http.entity.OneStream;

/**
 * One category of a 1-Stream category list.
 */
public class CategoryInfo {

    private String category_id;
    private String category_name;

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
}
