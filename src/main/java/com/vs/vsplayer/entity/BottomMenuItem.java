/*
 * Holds one bottom menu entry as public mutable fields: its index, a name, two int icon values for
 * the selected and unselected states, an optional Drawable, and two display flags.
 */
package com.vs.vsplayer.entity;

import android.graphics.drawable.Drawable;

public class BottomMenuItem {
    /**
     * 菜单下标
     */
    public int index;

    public String  name;

    public int selectIcon;

    public int unSelectIcon;

    public Drawable bottomIcon;

    /**
     * 是否显示底部的图标
     */
    public boolean isShowBottomIcon;

    /**
     * 是否被选中
     */
    public boolean isSelected;


    /**
     * Leaves every field at its Java default: index and both icons 0, name and bottomIcon null,
     * and both flags false.
     */
    public BottomMenuItem() {
    }

    public BottomMenuItem(int index, String name, int selectIcon, int unSelectIcon, Drawable bottomIcon, boolean isShowBottomIcon, boolean isSelected) {
        this.index = index;
        this.name = name;
        this.selectIcon = selectIcon;
        this.unSelectIcon = unSelectIcon;
        this.bottomIcon = bottomIcon;
        this.isShowBottomIcon = isShowBottomIcon;
        this.isSelected = isSelected;
    }
}
