/*
 * Plain data holder for one entry of the editable menu; BCWEditableMenuView reads it to build an
 * item, and fields left at zero or null make the view fall back to its own defaults.
 */
package com.dranonix.bcweditablemenu;

/**
 * An item of the editable menu: its id, place, title and icons, and whether it is enabled or
 * selected (a selected item shows its selected title, icon and colours).
 */
public class BCWEditableMenuBean {
    /**
     * The view treats a null id as its "more" button, so tapping such an item expands the row
     * instead of reporting a selection.
     */
    private String strId;
    private int index;
    private String title;
    /**
     * Shown only while selected; when null the plain title is used, and both titles count when the
     * view shrinks its font to fit.
     */
    private String selectedTitle;
    private int normalImgRes;
    /**
     * Zero keeps the normal icon even when the item is selected.
     */
    private int selectedImgRes;
    /**
     * True by default; a disabled item is drawn in the sub colour and its taps are not reported.
     */
    private boolean enable = true;
    private boolean selected;
    /**
     * Zero makes the view use its style colour for a selected title.
     */
    private int selectedColor;
    private int selectedIconColor;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSelectedTitle() {
        return selectedTitle;
    }

    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    public int getNormalImgRes() {
        return normalImgRes;
    }

    public void setNormalImgRes(int normalImgRes) {
        this.normalImgRes = normalImgRes;
    }

    public int getSelectedImgRes() {
        return selectedImgRes;
    }

    public void setSelectedImgRes(int selectedImgRes) {
        this.selectedImgRes = selectedImgRes;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getSelectedIconColor() {
        return selectedIconColor;
    }

    public void setSelectedIconColor(int selectedIconColor) {
        this.selectedIconColor = selectedIconColor;
    }
}
