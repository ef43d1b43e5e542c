package com.bravobex.mine.bean;

/**
 * One entry of the mine page's function grids: its title, icon, and the type that a tap is told
 * apart by. Two entries are equal when all three are.
 */
public class MMFunctionBean {
    private String title;
    private int imageResId;
    private int type;

    public MMFunctionBean(String title, int imageResId, int type) {
        this.title = title;
        this.imageResId = imageResId;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MMFunctionBean)) {
            return false;
        }
        MMFunctionBean other = (MMFunctionBean) o;
        return type == other.type && imageResId == other.imageResId
                && (title == null ? other.title == null : title.equals(other.title));
    }

    @Override
    public int hashCode() {
        return 31 * type + imageResId;
    }
}
