package com.zalrevio.add.bean;

/**
 * One way to reach customer service, as the platform's CONTACT_US entry describes it: the problem
 * module it serves, whether it is on, how it opens (1: in a web view, else in the browser), its
 * address and its service time.
 */
public class ContactServiceBean {
    private String problemModule;
    private int enable;
    private int openType;
    private String url;
    private String time;

    public String getProblemModule() {
        return problemModule;
    }

    public void setProblemModule(String problemModule) {
        this.problemModule = problemModule;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
