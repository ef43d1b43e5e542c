package com.dranonix.pluginmodule.bean.response;

/**
 * The app's theme colour for a web page, as "#RRGGBB".
 */
public class PIMThemeColorResponse {
    private String styleColor;

    public String getStyleColor() {
        return styleColor;
    }

    public void setStyleColor(String styleColor) {
        this.styleColor = styleColor;
    }
}
