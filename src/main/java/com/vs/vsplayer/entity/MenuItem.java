/*
 * Holds the display data for one menu entry: an int id, a title, a checked flag and four image
 * resource ids. It has no behaviour beyond construction, getters and setters, so any choice among
 * the images by state is made by the code that reads it.
 */
package com.vs.vsplayer.entity;

public class MenuItem {
    private String mTitle;
    /**
     * The four image ids are named for the plain, selected, checked, and checked-and-selected
     * looks; nothing here checks that they are real resources.
     */
    private int mImageResId;
    private int mSelectedImageResId;
    private int mCheckedImageResId;
    private int mCheckedSelectedImageResId;
    private boolean mChecked;
    private int id;

    /**
     * Delegates to the full constructor with checked set to false, so items built this way start
     * unchecked.
     */
    public MenuItem(int id, String title, int imageResId, int selectedImageResId, int checkedImageResId,
                    int checkedSelectedImageResId) {
        this(id, title, imageResId, selectedImageResId, checkedImageResId, checkedSelectedImageResId, false);
    }

    public MenuItem(int id, String title, int imageResId, int selectedImageResId, int checkedImageResId,
                    int checkedSelectedImageResId, boolean checked) {
        this.id = id;
        mTitle = title;
        mImageResId = imageResId;
        mSelectedImageResId = selectedImageResId;
        mCheckedImageResId = checkedImageResId;
        mCheckedSelectedImageResId = checkedSelectedImageResId;
        mChecked = checked;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getImageResId() {
        return mImageResId;
    }

    public void setImageResId(int imageResId) {
        mImageResId = imageResId;
    }

    public int getSelectedImageResId() {
        return mSelectedImageResId;
    }

    public void setSelectedImageResId(int selectedImageResId) {
        mSelectedImageResId = selectedImageResId;
    }

    public int getCheckedImageResId() {
        return mCheckedImageResId;
    }

    public void setCheckedImageResId(int checkedImageResId) {
        mCheckedImageResId = checkedImageResId;
    }

    public int getCheckedSelectedImageResId() {
        return mCheckedSelectedImageResId;
    }

    public void setCheckedSelectedImageResId(int checkedSelectedImageResId) {
        mCheckedSelectedImageResId = checkedSelectedImageResId;
    }
    
    public boolean isChecked() {
        return mChecked;
    }
    
    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
