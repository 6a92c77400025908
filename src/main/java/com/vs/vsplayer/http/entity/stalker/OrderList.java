/*
 * Models one page of a paged list: total count, page size, current page, selected item and that
 * page's elements of type T. toString prints all five fields, and it renders data through each
 * element's own toString.
 */
package com.vs.vsplayer.http.entity.stalker;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderList<T> {

    /**
     * Primitive ints default to 0 when a key is absent, so a zero count cannot be told apart from
     * a missing one.
     */
    @SerializedName("total_items")
    private int total_items;

    @SerializedName("max_page_items")
    private int max_page_items;

    private int selected_item;

    @SerializedName("cur_page")
    private int cur_page;

    private List<T> data;

    public int getTotal_items() {
        return total_items;
    }

    public void setTotal_items(int total_items) {
        this.total_items = total_items;
    }

    public int getMax_page_items() {
        return max_page_items;
    }

    public void setMax_page_items(int max_page_items) {
        this.max_page_items = max_page_items;
    }

    public int getSelected_item() {
        return selected_item;
    }

    public void setSelected_item(int selected_item) {
        this.selected_item = selected_item;
    }

    public int getCur_page() {
        return cur_page;
    }

    public void setCur_page(int cur_page) {
        this.cur_page = cur_page;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OrderList{" +
                "total_items=" + total_items +
                ", max_page_items=" + max_page_items +
                ", selected_item=" + selected_item +
                ", cur_page=" + cur_page +
                ", data=" + data +
                '}';
    }
}
