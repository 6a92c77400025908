package com.vs.vsplayer.entity;

import java.util.List;

/**
 * The pages of a paged list loaded so far: the last page number, all items of the pages loaded,
 * the server total and page size, whether more pages remain, and the search keyword and sort order
 * the pages were loaded with. Items are of the list kind (channels, movies, series, episodes).
 */
public class PageData {

    private int page;
    private List data;
    private int totalItem;
    private int maxItem;
    private boolean hasMore;
    private String keyword;
    private int sorted;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }

    public int getTotalItem() {
        return totalItem;
    }

    public void setTotalItem(int totalItem) {
        this.totalItem = totalItem;
    }

    public int getMaxItem() {
        return maxItem;
    }

    public void setMaxItem(int maxItem) {
        this.maxItem = maxItem;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getSorted() {
        return sorted;
    }

    public void setSorted(int sorted) {
        this.sorted = sorted;
    }

    public PageData(int page, List data) {
        this.page = page;
        this.data = data;
    }
}
