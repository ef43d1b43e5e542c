/*
 * Carries one fill-light card as plain fields with a getter and setter each and no checks, so
 * unset values stay at false, 0 and null.
 */
package com.LorsaLix.filllight.bean;

import com.mobile.basesdk.bean.CGIIrLightBean;
import com.mobile.basesdk.bean.CGIWhiteLightBean;

/**
 * One fill-light mode card: its mode code (1 infrared, 2 guard, 3 full colour, 4 expert), picture,
 * texts and whether it is selected; the last card also carries the light settings read.
 */
public class P2PV3FillLightBean {
    /**
     * Set on this card alone; keeping a single card selected is left to whoever holds the list.
     */
    private boolean select;
    /**
     * Nothing limits it to the four mode codes; any int is kept.
     */
    private int type;
    private int imgSrc;
    private String title;
    private String content;
    private String content1;
    /**
     * Only a stored flag; it changes nothing about content1 here.
     */
    private boolean content1AlwaysShow;
    /**
     * Both light settings stay null on cards never given them. Each getter returns the stored
     * object itself, so changing that object changes what this card holds.
     */
    private CGIIrLightBean irLightBean;
    private CGIWhiteLightBean whiteLightBean;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(int imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public boolean isContent1AlwaysShow() {
        return content1AlwaysShow;
    }

    public void setContent1AlwaysShow(boolean content1AlwaysShow) {
        this.content1AlwaysShow = content1AlwaysShow;
    }

    public CGIIrLightBean getIrLightBean() {
        return irLightBean;
    }

    public void setIrLightBean(CGIIrLightBean irLightBean) {
        this.irLightBean = irLightBean;
    }

    public CGIWhiteLightBean getWhiteLightBean() {
        return whiteLightBean;
    }

    public void setWhiteLightBean(CGIWhiteLightBean whiteLightBean) {
        this.whiteLightBean = whiteLightBean;
    }
}
