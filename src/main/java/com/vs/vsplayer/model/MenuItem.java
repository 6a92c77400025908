/*
 * Holds one menu entry: a display name, an icon resource id, a position index and a list of action
 * names, all set by the constructor and changeable later through setters. The action list keeps
 * the reference passed in, so later changes made by the caller show through getActionNameList.
 */
package com.vs.vsplayer.model;

import java.util.List;

public class MenuItem {
    private String menuName;
    private int iconRes;
    private int index;

    public MenuItem(int index, int iconRes, String menuName, List<String> actionNameList) {
        this.index = index;
        this.iconRes = iconRes;
        this.menuName = menuName;
        this.actionNameList = actionNameList;
    }

    private List<String> actionNameList;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public List<String> getActionNameList() {
        return actionNameList;
    }

    public void setActionNameList(List<String> actionNameList) {
        this.actionNameList = actionNameList;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
