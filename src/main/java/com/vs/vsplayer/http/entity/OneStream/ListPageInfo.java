/*
 * Holds the pagination block of a list reply: the current page, page size, page count and item
 * count.
 */
package com.vs.vsplayer.http.entity.OneStream;

public class ListPageInfo {

    /**
     * All four are plain ints stored as received. Nothing checks that total_pages agrees with
     * total_items and per_page, and each reads 0 when its key is missing.
     */
    private int page;
    private int per_page;
    private int total_pages;
    private int total_items;

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public int getPer_page() {
        return per_page;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public void setTotal_items(int total_items) {
        this.total_items = total_items;
    }

    public int getTotal_items() {
        return total_items;
    }
}
