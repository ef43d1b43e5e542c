package com.braleria.sharecapacity.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A size of share extension: how many users the channel may be shared with, and the durations it
 * is sold for.
 */
public class CapacityTypeBean {
    private int count;
    private List<OpenDurationBean> openDurationBeans = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<OpenDurationBean> getOpenDurationBeans() {
        return openDurationBeans;
    }
}
