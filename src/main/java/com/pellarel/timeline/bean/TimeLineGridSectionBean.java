package com.pellarel.timeline.bean;

/**
 * One cell of the file grid: a header naming an hour, or a record file.
 */
public class TimeLineGridSectionBean {

    public boolean isHeader;
    public String header;
    public TimeLineFileBean t;

    public TimeLineGridSectionBean(String header) {
        this.isHeader = true;
        this.header = header;
    }

    public TimeLineGridSectionBean(TimeLineFileBean t) {
        this.isHeader = false;
        this.t = t;
    }
}
